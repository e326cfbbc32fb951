/*
 * Drives a row of ten sticker category tabs in a RecyclerView, swapping each tab between a normal
 * and a selected icon and telling a listener which tab was chosen. Positions 0 to 7 select at
 * once. Positions 8 and 9 map to the "emojis" and "other" subfolders of the sticker directory.
 * Their download state is kept as a string in the default SharedPreferences under that same key.
 * Binding re-derives this state from whether the folder exists. Clicking a missing pack marks it
 * "downloading", opens a download dialog and broadcasts "stop_sleep_timer", and dismissing the
 * dialog broadcasts "start_sleep_timer".
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.loading.RotateLoading;
import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.brivolor.library.code.util.NetWorkUtils;

import java.io.File;

/**
 * The item count comes from normalIcons, so normalIcons and selectedIcons must keep the same
 * length and tab order. Positions 3, 8 and 9 get special handling by their hard-coded index in
 * onBindViewHolder, so reordering the arrays changes which tab gets the red point and which tabs
 * download.
 */
public final class StickerTabAdapter extends RecyclerView.Adapter<StickerTabAdapter.StickerViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called; every click path checks for null before
     * calling it.
     */
    OnTabSelectedListener listener;
    /**
     * Index i is the icon for tab i. getItemCount returns this length (10), and showDownloadDialog
     * reuses these entries as the dialog logo.
     */
    public int[] normalIcons = new int[]{
            R.drawable.ic_camera_tab_my,
            R.drawable.ic_camera_tab_effect,
            R.drawable.ic_camera_tab_new,
            R.drawable.ic_camera_tab_summer,
            R.drawable.ic_tab_glasses_effect,
            R.drawable.ic_tab_scenes_effect,
            R.drawable.ic_tab_frame_effect,
            R.drawable.ic_camera_tab_seal,
            R.drawable.ic_camera_tab_emojis,
            R.drawable.ic_camera_tab_other,
    };

    /**
     * Parallel to normalIcons. It is read only for the tab whose position equals selectedPosition.
     */
    public int[] selectedIcons = new int[]{
            R.drawable.ic_camera_tab_my_select,
            R.drawable.ic_camera_tab_effect_select,
            R.drawable.ic_camera_tab_new_select,
            R.drawable.ic_camera_tab_summer_select,
            R.drawable.ic_tab_glasses_effect_select,
            R.drawable.ic_tab_scenes_effect_select,
            R.drawable.ic_tab_frame_effect_select,
            R.drawable.ic_camera_tab_seal_select,
            R.drawable.ic_camera_tab_emojis_select,
            R.drawable.ic_camera_tab_other_select,
    };

    /**
     * Set to -1 when a pack marked downloaded has lost its folder, so no tab matches and none is
     * drawn selected. Any value outside 0..9 likewise selects nothing.
     */
    public int selectedPosition = 0;
    /**
     * One entry per tab. The first eight are the literal string "null", not a Java null.
     */
    public String[] cnModeTabValues = {"null", "null", "null", "null", "null", "null", "null", "null",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUt45SYNaROqAQ1vr7DjqZfUZD0b5Tg5pU=",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUt45SYNaROqEdNCgSKz51UZYR0jBm9PNM="};

    /**
     * Same ten-entry shape as cnModeTabValues; the constructor picks one of the two.
     */
    public String[] defaultTabValues = {"null", "null", "null", "null", "null", "null", "null", "null",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNk1eG1Eqrroq0/4fHPtZ7WdmvfZnIWNMg=",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNk1eG1Eqrrome+tOptXt1kMUyDBO2p9bM="};

    /**
     * Assigned once in the constructor. A later change to NetWorkUtils.cnMode does not switch an
     * existing adapter.
     */
    public String[] tabValues;
    Context context;
    private File cacheDir = new File(DemoConstants.getStickerDir());
    /**
     * Only a click on tab 8 sets this true, and it does so before the download check, so it is
     * true even when that pack is missing. Clicks on tabs 0 to 7 and 9 reset it to false.
     */
    public boolean isEmojiSelected = false;

    /**
     * Holds the most recently built download dialog. Each showDownloadDialog call replaces it, and
     * the click handlers test isShowing on it.
     */
    Dialog downloadDialog;


    public StickerTabAdapter(Context context) {
        this.context = context;

        if (NetWorkUtils.cnMode)
            tabValues = cnModeTabValues;
        else
            tabValues = defaultTabValues;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_tab_item_layout, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        // When the position is selected, indexing selectedIcons by selectedPosition is the same as
        // indexing by position.
        if (position == selectedPosition) {
            holder.stickerIcon.setImageResource(selectedIcons[selectedPosition]);
        } else {
            holder.stickerIcon.setImageResource(normalIcons[position]);
        }

        // Tab 3 shows its red point until its first click stores clear_summer_red_point as true.
        if (position == 3) {
            if (!PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("clear_summer_red_point", false)) {
                holder.redPoint.setVisibility(View.VISIBLE);
            } else {
                holder.redPoint.setVisibility(View.GONE);
            }
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }

        // Tabs 0 to 7 have nothing to download. Holders are recycled, so the spinner and download
        // arrow must be reset here or a holder last used for tab 8 or 9 would keep them.
        if (position <= 7) {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.progressBar.stopLoading();
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (position == 8) {
            // Folder existence overrides the stored value: an existing folder writes "downloaded",
            // otherwise the key is cleared to null. For example, if the folder is deleted, the
            // next bind writes null and the download arrow reappears.
            File file = new File(DemoConstants.getStickerDir() + File.separator + "emojis");
            if (file.exists() && file.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", "downloaded").apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
            }
            // apply() updates the in-memory preferences at once, so this read sees the value
            // written just above.
            String emojisRes = PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null);
            // Three display states: "downloading" shows the spinner, "downloaded" shows neither
            // indicator, and null or any other value shows the download arrow.
            if (emojisRes != null && emojisRes.equals("downloading")) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.startLoading();
                holder.downloadIcon.setVisibility(View.GONE);
            } else if (emojisRes != null && emojisRes.equals("downloaded")) {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.stopLoading();
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.stopLoading();
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }
        } else if (position == 9) {
            // Same derivation and display as tab 8, but under the "other" key and folder.
            File file = new File(DemoConstants.getStickerDir() + File.separator + "other");
            if (file.exists() && file.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", "downloaded").apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
            }
            String emojisRes = PreferenceManager.getDefaultSharedPreferences(context).getString("other", null);
            if (emojisRes != null && emojisRes.equals("downloading")) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.startLoading();
                holder.downloadIcon.setVisibility(View.GONE);
            } else if (emojisRes != null && emojisRes.equals("downloaded")) {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.stopLoading();
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.stopLoading();
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }
        }


        // Each bind installs a fresh listener that captures this position, replacing whatever a
        // recycled holder had before.
        if (position <= 7) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception in this block, including one from the listener, is caught and
                    // ignored, so the steps after the throwing one are skipped.
                    try {
                        // The first click on tab 3 clears its red point for good; the
                        // notifyDataSetChanged below rebinds it hidden.
                        if (position == 3)
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("clear_summer_red_point", true).apply();
                        selectedPosition = position;
                        notifyDataSetChanged();
                        if (listener != null) {
                            // Built-in tabs pass a null path, which lets the listener tell them
                            // apart from downloaded packs.
                            listener.onTabSelected(position, null);
                        }
                        isEmojiSelected = false;
                        Context context = StickerTabAdapter.this.context;
                        String.valueOf(position);
                        PreferenceManager.getDefaultSharedPreferences(StickerTabAdapter.this.context).edit().putInt("sticker_tab_click_index", position).apply();
                    } catch (Exception e) {

                    }
                }
            });
        } else if (position == 8) { // emojis
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isEmojiSelected = true;
                    String emojisRes = PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null);
                    File file = new File(DemoConstants.getStickerDir() + File.separator + "emojis");
                    // Selection needs both the stored "downloaded" value and the folder on disk;
                    // the stored flag alone is not enough.
                    if (emojisRes != null && emojisRes.equals("downloaded")) { // has been download
                        if (file.exists() && file.isDirectory()) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onTabSelected(position, file.getAbsolutePath());
                            }
                            Context context = StickerTabAdapter.this.context;
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", 8).apply();
                        } else {
                            // The folder has gone. The selection and stored state are cleared and
                            // the tabs are rebound, so the download arrow shows. The listener is
                            // not called.
                            selectedPosition = -1;
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
                            notifyDataSetChanged();
                        }
                    } else { // has not been download
                        // When offline, only a toast is shown and no state changes. A failure to
                        // show the toast is ignored.
                        if (!NetWorkUtils.isNetworkAvailable(context)) {
                            try {
                                ToastCompat.makeText(context,"No network").show();
                            } catch (Exception e) {
                            }
                        } else {
                            // Only a null state starts a download. Any other non-null value makes
                            // the click do nothing, so a repeat tap does not open a second dialog.
                            if (emojisRes == null) {
                                // The clicked holder's views are changed directly, so the spinner
                                // appears without waiting for a rebind.
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.progressBar.startLoading();
                                holder.downloadIcon.setVisibility(View.GONE);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", "downloading").apply();
                                showDownloadDialog(StickerTabAdapter.this, holder, position, "emojis");
                                // The broadcast is sent only if the dialog really appeared. If
                                // show() threw, downloadDialog exists but is not showing.
                                if (downloadDialog != null && downloadDialog.isShowing())
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                            }
                        }
                    }
                }
            });
        } else if (position == 9) {
            // Mirrors tab 8 with the "other" key and folder, except that it clears isEmojiSelected
            // instead of setting it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isEmojiSelected = false;
                    String emojisRes = PreferenceManager.getDefaultSharedPreferences(context).getString("other", null);
                    File file = new File(DemoConstants.getStickerDir() + File.separator + "other");
                    if (emojisRes != null && emojisRes.equals("downloaded")) { // has been download
                        if (file.exists() && file.isDirectory()) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onTabSelected(position, file.getAbsolutePath());
                            }
                            Context context = StickerTabAdapter.this.context;
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", 9).apply();
                        } else {
                            selectedPosition = -1;
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
                            notifyDataSetChanged();
                        }
                    } else { // has not been download
                        if (!NetWorkUtils.isNetworkAvailable(context)) {
                            try {
                                ToastCompat.makeText(context,"No network").show();
                            } catch (Exception e) {
                            }
                        } else {
                            if (emojisRes == null) {
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.progressBar.startLoading();
                                holder.downloadIcon.setVisibility(View.GONE);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", "downloading").apply();
                                showDownloadDialog(StickerTabAdapter.this, holder, position, "other");
                                if (downloadDialog != null && downloadDialog.isShowing())
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return normalIcons.length;
    }

    public void setOnItemClickListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the highlighted tab. It neither calls the listener nor saves
     * sticker_tab_click_index.
     */
    public void setSelectedIndex(int index) {
        selectedPosition = index;
        notifyDataSetChanged();
    }

    /**
     * Static, so it takes the adapter explicitly. It builds the dialog, stores it on the adapter,
     * wires the close and dismiss handlers, and then shows it.
     */
    static void showDownloadDialog(StickerTabAdapter adapter, StickerViewHolder holder, int position, String key) {
        long currentTimeMillis = System.currentTimeMillis();
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        View dialogView = View.inflate(adapter.context, R.layout.dialog_download, null);
        ImageView closeButton = dialogView.findViewById(R.id.close);
        TextView contentText = dialogView.findViewById(R.id.content);
        NumberProgressBar numberBar = dialogView.findViewById(R.id.number_bar);
        builder.setView(dialogView);
        // The back key and outside taps will not cancel the dialog, so the close button is the way
        // out from inside it.
        builder.setCancelable(false);
        adapter.downloadDialog = builder.create();
        ((ImageView) dialogView.findViewById(R.id.logo)).setImageResource(adapter.normalIcons[position]);
        // Closing reverts the tab to the not-downloaded look and clears the key to null, so the
        // next click can start a download again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.downloadDialog.dismiss();
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.stopLoading();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
            }
        });
        // Runs on any dismissal and pairs with the "stop_sleep_timer" broadcast sent when the
        // dialog was shown.
        adapter.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("start_sleep_timer"));
            }
        });
        // If show() throws, no dialog appears and the tab's download state is reset.
        try {
            adapter.downloadDialog.show();
        } catch (Exception e) {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.progressBar.stopLoading();
            holder.downloadIcon.setVisibility(View.VISIBLE);
            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
        }
    }

    /**
     * Caches the tab's four child views. progressBar is a RotateLoading whose
     * startLoading/stopLoading calls are kept in step with its visibility.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView stickerIcon;
        private ImageView downloadIcon;
        private View redPoint;
        private RotateLoading progressBar;

        StickerViewHolder(View itemView) {
            super(itemView);
            stickerIcon = itemView.findViewById(R.id.sticker_tab);
            downloadIcon = itemView.findViewById(R.id.download_icon);
            progressBar = itemView.findViewById(R.id.progress_bar);
            redPoint = itemView.findViewById(R.id.red_point);
        }
    }

    /**
     * index is the tab position 0 to 9. path is null for built-in tabs and the absolute folder
     * path for tabs 8 and 9.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index, String path);
    }
}
