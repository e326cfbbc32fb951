/*
 * Lists the sticker files found in the online-effect folder in a four-column grid, or shows an
 * empty view when there are none. A LoadStickersTask reads the folder names off the UI thread and
 * swaps a new adapter in on completion. The same load runs on creation and again whenever a local
 * "update_download_stickers" broadcast arrives. The activity keeps one task at a time in loadTask.
 * onDestroy cancels that task, closes its dialog and unregisters the receiver.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brivolor.library.code.p187e.p190c.DemoConstants;

import java.io.File;
import java.util.ArrayList;

public class Cam12CamManageStickerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private RecyclerView stickerList;
    private StaggeredGridLayoutManager gridLayoutManager;
    private ManageStickerAdapter stickerAdapter;
    private LinearLayout emptyView;
    private LoadStickersTask loadTask;
    private ProgressDialog loadingDialog;
    private ArrayList<String> stickerFiles = new ArrayList<>();
    /**
     * A running task is cancelled before a new one starts, so at most one load stays live.
     * AsyncTask skips onPostExecute for a cancelled task, so only the newest result reaches the
     * list.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("update_download_stickers")) {
                    if (Cam12CamManageStickerActivity.this.loadTask == null) {
                        Cam12CamManageStickerActivity.this.loadTask = new LoadStickersTask();
                        Cam12CamManageStickerActivity.this.loadTask.execute(new Void[0]);
                    } else {
                        Cam12CamManageStickerActivity.this.loadTask.cancel(true);
                        Cam12CamManageStickerActivity.this.loadTask = new LoadStickersTask();
                        Cam12CamManageStickerActivity.this.loadTask.execute(new Void[0]);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_sticker);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_download_stickers");
        // The receiver is registered before the first load starts, so a broadcast sent during that
        // load still triggers a reload.
        LocalBroadcastManager.getInstance(Cam12CamManageStickerActivity.this).registerReceiver(updateReceiver, intentFilter);
        backButton = findViewById(R.id.back);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setHasFixedSize(true);
        // Four columns with vertical scrolling, so item widths come from the column width rather
        // than from each sticker.
        gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        stickerList.setLayoutManager(gridLayoutManager);
        emptyView = findViewById(R.id.empty_view);
        if (loadTask == null) {
            loadTask = new LoadStickersTask();
            loadTask.execute();
        } else {
            loadTask.cancel(true);
            loadTask = new LoadStickersTask();
            loadTask.execute();
        }
        backButton.setOnClickListener(this);
        // Removing the window background means only the layout's own views are drawn behind the
        // content.
        getWindow().setBackgroundDrawable(null);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a finished load from touching views of a destroyed activity.
        // Dismissing the dialog keeps it from outliving its window.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(Cam12CamManageStickerActivity.this).unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the on-screen back button, including the
        // exit animation.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
        return true;
    }

    /**
     * Owns the loading dialog only through the activity's loadingDialog field. Each run shows a
     * fresh dialog and overwrites that field.
     */
    public class LoadStickersTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any exception while showing the dialog is swallowed, so the load still runs without
            // a dialog.
            try {
                loadingDialog = new ProgressDialog(Cam12CamManageStickerActivity.this);
                loadingDialog.setMessage("Loading...");
                // The user can close the dialog with back but not by tapping outside it. Closing
                // it does not cancel the load.
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            } catch (Exception ex) {}
        }

        @Override
        protected final ArrayList<String> doInBackground(Void[] args) {
            // Runs off the UI thread and fills a new list of its own, so the list a visible
            // adapter holds is never changed here. Only file names are stored, in the order
            // listFiles gives.
            ArrayList<String> stickerFiles = new ArrayList<>();
            // Only direct entries of this folder are listed, and subfolders are counted like
            // files. If the folder is missing or is not a directory, the result stays empty.
            File downloadedFolder = new File(DemoConstants.getOnlineEffectDir());
            if (downloadedFolder.exists() && downloadedFolder.isDirectory()) {
                File[] icons = downloadedFolder.listFiles();
                if (icons.length > 0) {
                    for (File icon : icons) {
                        stickerFiles.add(icon.getName());
                    }
                }
            }
            return stickerFiles;
        }

        @Override
        protected final void onPostExecute(ArrayList<String> iconList) {
            super.onPostExecute(iconList);
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {}
            // A non-empty result builds a new adapter each time, replacing the one from any
            // earlier load.
            if (iconList.size() > 0) {
                stickerList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                stickerAdapter = new ManageStickerAdapter(Cam12CamManageStickerActivity.this, iconList);
                stickerList.setAdapter(stickerAdapter);
                return;
            }
            // An empty result hides the grid and shows the empty view. Any adapter from an earlier
            // load stays attached to the hidden grid.
            stickerList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
