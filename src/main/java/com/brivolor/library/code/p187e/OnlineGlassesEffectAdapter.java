/*
 * Shows a list of glasses effects in which each position maps to a 1-based index, a folder named
 * "glasses_<index>" under the online effect directory, and a default-preferences key of the same
 * name holding "downloading", "downloaded" or null. Each bind first syncs that key with whether
 * the folder exists, then sets the loading spinner, download icon and red dot from it. Each item's
 * click handler may first show a rate dialog; otherwise it either selects a downloaded effect and
 * reports it to the listener, or marks the effect as downloading and opens showDownloadDialog. The
 * static NetWorkUtils.glassesSize sets the item count and which items are clickable, and
 * selectedPosition is shared by the click handlers and the selection setters, each of which
 * redraws the whole list.
 */
package com.brivolor.library.code.p187e;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.dravotix.common.p063d.SecretUtils;
import com.dravotix.common.loading.RotateLoading;
import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.brivolor.library.code.p187e.p190c.HardCodeData;
import com.brivolor.library.code.util.NetWorkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter with a single view type whose items carry no data object; everything an item shows comes
 * from its position, preferences, the file system and static NetWorkUtils flags.
 */
public final class OnlineGlassesEffectAdapter extends RecyclerView.Adapter<OnlineGlassesEffectAdapter.EffectViewHolder> {
    /**
     * Public and reassignable: onBindViewHolder replaces a null value with the application
     * instance, and showDownloadDialog reads it to build the dialog.
     */
    public Context context;
    /**
     * Parent folder of every effect folder; an effect counts as present when
     * effectDirectory/glasses_<index> exists and is a directory.
     */
    File effectDirectory = new File(DemoConstants.getOnlineEffectDir());
    /**
     * Replaced wholesale by updateGlassesNames; item count and binding do not read it.
     */
    ArrayList<String> glassesNames = new ArrayList<>();
    /**
     * May be null; the click handlers check for null before reporting a selection.
     */
    EffectChangeListener listener;
    /**
     * Set by showDownloadDialog to the dialog it creates; each new download replaces the previous
     * reference.
     */
    public Dialog progressDialog;
    /**
     * Adapter position of the highlighted item, with -1 meaning nothing is highlighted.
     */
    public int selectedPosition = -1;

    /**
     * Receives the effect built from a downloaded folder when the user taps it.
     */
    public interface EffectChangeListener {
        void onEffectSelected(HardCodeData.StickerItem2 effect);
    }

    public void setOnEffectChangeListener(EffectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the highlight; it is also used when a "downloaded" effect's folder turns out to be
     * missing.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * No range check is made; a position outside the list simply matches no item, so nothing is
     * highlighted.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Picks one of the two lists by NetWorkUtils.cnMode: names when it is true, alternateNames
     * otherwise. The chosen list reference is stored as is.
     */
    public void updateGlassesNames(ArrayList<String> names, ArrayList<String> alternateNames) {
        if (NetWorkUtils.cnMode) {
            this.glassesNames = names;
        }
        else {
            this.glassesNames = alternateNames;
        }

        notifyDataSetChanged();
    }

    public OnlineGlassesEffectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view references are looked up once here and kept in the holder, so binding and the
        // dialog's close handler reuse them.
        View v = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder viewHolder = new EffectViewHolder(v);
        viewHolder.thumbImage = v.findViewById(R.id.effect_thumb_image);
        viewHolder.itemRoot = v.findViewById(R.id.effect_root);
        viewHolder.imagePanel = v.findViewById(R.id.effect_img_panel);
        viewHolder.downloadIcon = v.findViewById(R.id.download_icon);
        viewHolder.loadingBar = v.findViewById(R.id.progress_bar);
        viewHolder.downloadProgress = v.findViewById(R.id.download_progress);
        viewHolder.redDot = v.findViewById(R.id.red_point);
        viewHolder.primeBadge = v.findViewById(R.id.prime_video);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final EffectViewHolder holder, final int position) {
        // Falls back to the application context so the preference and Glide calls below always
        // have a context.
        if (context == null) {
            context = CameraApplication.getInstance();
        }

        // Effects are numbered from 1, so position 0 is "glasses_1" and position 19 is
        // "glasses_20".
        int index = position + 1;

        // Only the selected item gets the selected background; 0 clears any background left on a
        // recycled view.
        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        }
        else {
            holder.imagePanel.setBackgroundResource(0);
        }


        // Rewrites the stored state from the disk on every bind: an existing folder gives
        // "downloaded", anything else clears the key to null.
        File destinationFile1 = new File(effectDirectory + File.separator + "glasses_" + index);
        if (destinationFile1.exists() && destinationFile1.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + index, "downloaded").apply();
        }
        else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + index, null).apply();
        }


        // The state is read back from preferences and decides the three display cases below.
        String downloadState = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_" + index, null);
        if (downloadState != null && downloadState.equals("downloading")) {
            holder.loadingBar.setVisibility(View.VISIBLE);
            holder.loadingBar.startLoading();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redDot.setVisibility(View.GONE);
        }
        else if (downloadState != null && downloadState.equals("downloaded")) {
            holder.loadingBar.setVisibility(View.GONE);
            holder.loadingBar.stopLoading();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redDot.setVisibility(View.GONE);
        }
        else {
            holder.loadingBar.setVisibility(View.GONE);
            holder.loadingBar.stopLoading();
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.redDot.setVisibility(View.GONE);

            // The red dot can only appear for indices above 20, and only until the key
            // "glasses_red_point_<index>" holds "clear", which a click that starts a download
            // writes.
            if (index > 20) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_red_point_" + index, "").equals("clear")) {
                    holder.redDot.setVisibility(View.GONE);
                }
                else {
                    holder.redDot.setVisibility(View.VISIBLE);
                }
            }
        }

        // With 20 or more effects every item gets the full click handler; with fewer, the list
        // shows five extra items and only indices below 16 are clickable.
        if (NetWorkUtils.glassesSize >= 20) {
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rate-dialog gate, shown only while "prime_is_need_to_show_rate_dialog" is
                    // true (the default). The first tap ever shows the dialog, records the time
                    // and returns, so that tap does not select or download.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                            CameraDialogUtils.showPrimeRateDialog(context);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();

                            return;
                        }

                        // CameraDialogUtils.dialogCount is static, so taps on any item using it
                        // add to the same count. Every fifth tap resets it, and the dialog shows
                        // again only if more than 600 seconds have passed since the stored time;
                        // for example, 900000 ms ago gives 900 s, so it shows.
                        CameraDialogUtils.dialogCount += 1;

                        if (CameraDialogUtils.dialogCount == 5) {
                            long time = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);
                            // Milliseconds divided by 1000 gives whole seconds for the 600-second
                            // test.
                            long diffTime = (System.currentTimeMillis() - time) / 1000;
                            if (diffTime > 600) {
                                CameraDialogUtils.dialogCount = 0;
                                CameraDialogUtils.showPrimeRateDialog(context);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            }
                            else {
                                CameraDialogUtils.dialogCount = 0;
                            }
                        }
                    }

                    // Reads the state at click time instead of the captured bind-time value, so a
                    // change made after binding is seen.
                    String downloadState = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_" + index, null);
                    final File destinationFile = new File(effectDirectory + File.separator + "glasses_" + index);
                    if (downloadState != null && downloadState.equals("downloaded")) {
                        // The folder is checked again because it can disappear after binding; if
                        // it is gone, the state is cleared and the highlight removed.
                        if (destinationFile.exists() && destinationFile.isDirectory()) {
                            selectedPosition = position;
                            // The effect's name, path and id all come from the index; only the
                            // folder path points to real content.
                            HardCodeData.StickerItem2 item = new HardCodeData.StickerItem2("glasses_" + index, destinationFile.getPath(), "glasses_" + index, "effect");
                            if (listener != null) {
                                listener.onEffectSelected(item);
                            }
                            notifyDataSetChanged();
                        }
                        else {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + index, null).apply();
                            clearSelection();
                        }
                    }
                    else {
                        // Without a network a toast is shown and the click ends. Any exception
                        // from showing the toast is ignored so the click handler does not throw.
                        if (!NetWorkUtils.isNetworkAvailable(context)) {
                            try {
                                ToastCompat.makeText(context, "No network").show();
                            } catch (Exception e) {

                            }
                            return;
                        }

                        // Only a null state starts a download; a "downloading" state makes the tap
                        // do nothing, so one effect cannot open a second dialog.
                        if (downloadState == null) {
                            holder.loadingBar.setVisibility(View.VISIBLE);
                            holder.loadingBar.startLoading();
                            holder.downloadIcon.setVisibility(View.GONE);
                            holder.redDot.setVisibility(View.GONE);

                            // Store downloading state into share preference
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + index, "downloading").apply();

                            showDownloadDialog(OnlineGlassesEffectAdapter.this, holder, position, index);
                            // Paired with the "start_sleep_timer" broadcast that the dialog's
                            // dismiss listener sends.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));

                            if (index > 20) {
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_red_point_" + index, "clear").apply();
                            }
                        }
                    }
                }
            });
        }
        else {
            // In the short-list mode, indices 16 and above are locked: the click listener is
            // removed and the loading, download and red-dot views are hidden.
            if (index > 15) {
                Glide.with(context).load("").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.sticker_world_cup_9).error(R.drawable.sticker_world_cup_9).thumbnail(0.2f).into(holder.thumbImage);
                holder.itemRoot.setOnClickListener(null);

                holder.loadingBar.setVisibility(View.GONE);
                holder.loadingBar.stopLoading();
                holder.downloadIcon.setVisibility(View.GONE);
                holder.redDot.setVisibility(View.GONE);
            }

            // Same click flow as the full-list handler above, limited to indices 1 to 15.
            if (index < 16) {
                holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                CameraDialogUtils.showPrimeRateDialog(context);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();

                                return;
                            }

                            CameraDialogUtils.dialogCount += 1;

                            if (CameraDialogUtils.dialogCount == 5) {
                                long time = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);
                                long diffTime = (System.currentTimeMillis() - time) / 1000;
                                if (diffTime > 600) {
                                    CameraDialogUtils.dialogCount = 0;
                                    CameraDialogUtils.showPrimeRateDialog(context);
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                    return;
                                }
                                else {
                                    CameraDialogUtils.dialogCount = 0;
                                }
                            }
                        }

                        // As above, state and folder are read at click time, not taken from the
                        // bind.
                        String downloadState = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_" + index, null);
                        final File destinationFile = new File(effectDirectory + File.separator + "glasses_" + index);
                        if (downloadState != null && downloadState.equals("downloaded")) {
                            if (destinationFile.exists() && destinationFile.isDirectory()) {
                                selectedPosition = position;
                                HardCodeData.StickerItem2 item = new HardCodeData.StickerItem2("glasses_" + index, destinationFile.getPath(), "glasses_" + index, "effect");
                                if (listener != null) {
                                    listener.onEffectSelected(item);
                                }
                                notifyDataSetChanged();
                            }
                            else {
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + index, null).apply();
                                clearSelection();
                            }
                        }
                        else {
                            if (!NetWorkUtils.isNetworkAvailable(context)) {
                                try {
                                    ToastCompat.makeText(context, "No network").show();
                                } catch (Exception e) {

                                }
                                return;
                            }

                            // A null state starts the download flow; "downloading" leaves the tap
                            // without effect.
                            if (downloadState == null) {
                                holder.loadingBar.setVisibility(View.VISIBLE);
                                holder.loadingBar.startLoading();
                                holder.downloadIcon.setVisibility(View.GONE);
                                holder.redDot.setVisibility(View.GONE);

                                // Store downloading state into share preference
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_" + index, "downloading").apply();

                                showDownloadDialog(OnlineGlassesEffectAdapter.this, holder, position, index);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));

                                // Indices 16 to 20 never show a red dot, so only indices above 20
                                // get the clear flag written.
                                if (index > 20) {
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glasses_red_point_" + index, "clear").apply();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Always returns the base class value, so every item uses one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Below 20 effects, five extra items are added for the locked entries; for example, a
        // glassesSize of 12 gives 17 items, and positions 15 and 16 (indices 16 and 17) are
        // locked.
        if (NetWorkUtils.glassesSize < 20) {
            return NetWorkUtils.glassesSize + 5;
        }

        return NetWorkUtils.glassesSize;
    }

    /**
     * Inner (non-static) holder whose fields are filled in onCreateViewHolder rather than in its
     * constructor.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public FrameLayout itemRoot;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading loadingBar;
        public TextView downloadProgress;
        public View redDot;
        public ImageView primeBadge;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Static helper that receives the adapter explicitly; it builds a non-cancelable dialog from
     * R.layout.dialog_download, stores it in adapter.progressDialog and shows it.
     */
    static void showDownloadDialog(final OnlineGlassesEffectAdapter adapter, final EffectViewHolder holder, final int position, final int index) {
        System.currentTimeMillis();

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        View customView = View.inflate(adapter.context, R.layout.dialog_download, null);

        ImageView logo = customView.findViewById(R.id.logo);
        ImageView close = customView.findViewById(R.id.close);
        TextView content = customView.findViewById(R.id.content);
        NumberProgressBar downloadProgress = customView.findViewById(R.id.number_bar);

        builder.setView(customView);
        // Because the dialog cannot be cancelled by back or by tapping outside, the close button
        // is the way shown here to leave it.
        builder.setCancelable(false);
        adapter.progressDialog = builder.create();

        // The logo URL is a base string from SecretUtils.decrypt with the index and ".png"
        // appended; cnMode picks one of two base strings.
        if (NetWorkUtils.cnMode) {
            Glide.with(adapter.context).load(SecretUtils.decrypt("Exc3HBNZt4d53icHUDXUy3tmKm/ilgYWc/iIE4pJahCbHDliywcO9Ywi+rRqG5RMieHRoPyQPEUxrAMToXO8c8EjT8f579fyDhziqNTCvL1=") + index + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
        }
        else {
            Glide.with(adapter.context).load(SecretUtils.decrypt("g4nvYnZpfXfw8zBXyGMGDh/E2QxIcPAENrAkRor2gSM1mkW5kbvzP+aHYlGGxUr5nvu4yREuFfzDDtRqcsHNWbhkO7F07yQ6GFwAf7mpf1s=") + index + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
        }

        if (adapter.glassesNames.size() > 0) {
            adapter.glassesNames.size();
        }


        // Closing abandons the download: the item goes back to showing the download icon, the
        // state key is cleared to null so the next tap can start again, and the list is redrawn.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.progressDialog.dismiss();

                holder.loadingBar.setVisibility(View.GONE);
                holder.loadingBar.stopLoading();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.redDot.setVisibility(View.GONE);

                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("glasses_" + index, null).apply();

                adapter.notifyDataSetChanged();
            }
        });

        // Every dismissal, including one from the close button, sends "start_sleep_timer",
        // balancing the "stop_sleep_timer" broadcast sent when the download began.
        adapter.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("start_sleep_timer"));
            }
        });

        // Any exception from show is ignored, so the click flow carries on even if no dialog
        // appears; the state key is left at "downloading" in that case.
        try {
            adapter.progressDialog.show();
        } catch (Exception e) {

        }
    }
}
