/*
 * Backs a RecyclerView grid of downloadable frame effects, where adapter position p stands for
 * frame number p+1 and each frame's files live in a subdirectory frame_N of the online effect
 * directory. Binding loads a remote thumbnail, marks the selected cell, derives the frame's
 * download state from that directory and stores it in default SharedPreferences under frame_N,
 * then installs a click handler. Both click handlers first pass a rate-dialog gate whose tap
 * counter is the static CameraDialogUtils.dialogCount. They then either start a download (spinner,
 * state downloading, showDownloadDialog) or, for a frame already on disk, select it and hand a
 * StickerItem2 to the registered listener. The global values NetWorkUtils.cnMode and frameSize
 * pick the thumbnail source, the item count and which click handler a cell gets.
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

public final class OnlineFrameEffectAdapter extends RecyclerView.Adapter<OnlineFrameEffectAdapter.EffectViewHolder> {

    /**
     * Adapter position of the highlighted cell, or -1 when nothing is selected; a tap on a
     * downloaded frame sets it and clearSelection resets it.
     */
    public int selectedPosition = -1;
    /**
     * Receives the StickerItem2 of a tapped downloaded frame; it may stay null, and both click
     * paths check for that before calling it.
     */
    OnEffectChangeListener listener;
    /**
     * Replaced by the application instance in onBindViewHolder when null, then used for inflation,
     * Glide, preferences, broadcasts and the download dialog.
     */
    public Context context;
    /**
     * Filled by setFrameUrls with one of two lists; the item count and the thumbnail URLs do not
     * read it.
     */
    ArrayList<String> frameUrls = new ArrayList<>();
    /**
     * Holds the dialog built by the latest showDownloadDialog call, so its close button and
     * dismiss listener can reach it; each call overwrites it.
     */
    public Dialog downloadDialog;
    /**
     * Parent of the per-frame directories frame_1, frame_2 and so on; a frame counts as downloaded
     * only when its subdirectory exists.
     */
    File cacheDir = new File(DemoConstants.getOnlineEffectDir());

    /**
     * Caches the views of one grid cell; onCreateViewHolder fills the fields after construction,
     * so they are null until then.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public FrameLayout imagePanel;
        public FrameLayout rootLayout;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView downloadProgress;
        public View redPoint;
        public ImageView primeVideo;

        public EffectViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses the same layout, so the default single type is kept.
        return super.getItemViewType(position);
    }

    /**
     * Called only when a tapped frame's state is downloaded and its directory exists.
     */
    public interface OnEffectChangeListener {
        void onEffectSelected(HardCodeData.StickerItem2 item);
    }

    @Override
    public int getItemCount() {
        // Below 20 frames five extra cells are added, so frameSize 10 gives 15 cells and 19 gives
        // 24; from 20 upward the count equals frameSize. With frameSize 19, cells for frames 16 to
        // 24 are bound as inert placeholders.
        return NetWorkUtils.frameSize < 20 ? NetWorkUtils.frameSize + 5 : NetWorkUtils.frameSize;
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener onEffectChangeListener) {
        this.listener = onEffectChangeListener;
    }

    public OnlineFrameEffectAdapter(Context context) {
        this.context = context;
    }

    public final void clearSelection() {
        this.selectedPosition = -1;
        // A full refresh is needed so the previously highlighted cell loses its background.
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // No range check: any position is stored, and one matching no cell simply highlights
        // nothing.
        notifyDataSetChanged();
    }

    /**
     * cnMode decides which list is kept; the chosen list is stored by reference and the grid is
     * rebound.
     */
    public final void setFrameUrls(ArrayList<String> cnUrls, ArrayList<String> globalUrls) {
        if (NetWorkUtils.cnMode) {
            this.frameUrls = cnUrls;
        } else {
            this.frameUrls = globalUrls;
        }
        notifyDataSetChanged();
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbnail = view.findViewById(R.id.effect_thumb_image);
        holder.rootLayout = view.findViewById(R.id.effect_root);
        holder.imagePanel = view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = view.findViewById(R.id.download_icon);
        holder.progressBar = view.findViewById(R.id.progress_bar);
        holder.downloadProgress = view.findViewById(R.id.download_progress);
        holder.redPoint = view.findViewById(R.id.red_point);
        holder.primeVideo = view.findViewById(R.id.prime_video);
        return holder;
    }

    @Override
    public final void onBindViewHolder(EffectViewHolder holder, int position) {
        final EffectViewHolder effectViewHolder = holder;
        final int i = position;
        if (this.context == null) {
            // Falls back to the application instance so the Glide and SharedPreferences calls
            // below have a context.
            this.context = CameraApplication.getInstance();
        }
        // Frames are numbered from 1: position 0 binds frame_1, a thumbnail URL ending in 1.png
        // and the directory cacheDir/frame_1.
        final int frameNumber = i + 1;
        // cnMode picks one of two encrypted base URLs, to which the frame number and .png are
        // appended. Glide caches both source and result on disk, shows ic_smile while loading or
        // on failure, and first shows a 20% size preview.
        if (NetWorkUtils.cnMode) {
            Glide.with(this.context).load(SecretUtils.decrypt("Exc3MIZAu6v83tfFJCGUt6qbHz/vyjXLe/tTV9tHyiCsVzgvR5gFvmetZfBMmv1p07wfryl48I+xPGM7EmXC/M5r7edca4/N") + frameNumber + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(effectViewHolder.thumbnail);
        } else {
            Glide.with(this.context).load(SecretUtils.decrypt("g4nvOiQynXai5hGMhJDTSb/E6SoLvMXBYqOrJfy6lKJbewrmCrGPXVoikLvqmvoeKn9DFDrqgLVLNN2sYo5MfEfi06UNJVqq") + frameNumber + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(effectViewHolder.thumbnail);
        }
        // Both branches are needed because recycled views keep the background from their last
        // binding; resource 0 removes it.
        if (i == this.selectedPosition) {
            effectViewHolder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            effectViewHolder.imagePanel.setBackgroundResource(0);
        }
        // The directory on disk overrides the stored state: its existence writes downloaded and
        // its absence writes null. apply updates the in-memory preferences at once, so the read
        // below sees the new value.
        File f = new File(this.cacheDir + File.separator + "frame_" + frameNumber);
        if (f.exists() && f.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("frame_" + frameNumber, "downloaded").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("frame_" + frameNumber, null).apply();
        }
        String state = PreferenceManager.getDefaultSharedPreferences(this.context).getString("frame_" + frameNumber, null);
        // Three display states: downloading shows the spinner, downloaded hides every indicator,
        // and anything else shows the download icon.
        if (state == null || !state.equals("downloading")) {
            if (state == null || !state.equals("downloaded")) {
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stopLoading();
                effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                // Only frames above 20 can carry the red point. It shows until frame_red_point_N
                // holds clear, which a download tap on that frame writes; the default empty string
                // keeps it visible.
                if (frameNumber > 20) {
                    if (PreferenceManager.getDefaultSharedPreferences(this.context).getString("frame_red_point_" + frameNumber, "").equals("clear")) {
                        effectViewHolder.redPoint.setVisibility(View.GONE);
                    } else {
                        effectViewHolder.redPoint.setVisibility(View.VISIBLE);
                    }
                } else {
                    effectViewHolder.redPoint.setVisibility(View.GONE);
                }
            } else {
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stopLoading();
                effectViewHolder.downloadIcon.setVisibility(View.GONE);
                effectViewHolder.redPoint.setVisibility(View.GONE);
            }
        } else {
            effectViewHolder.progressBar.setVisibility(View.VISIBLE);
            effectViewHolder.progressBar.startLoading();
            effectViewHolder.downloadIcon.setVisibility(View.GONE);
            effectViewHolder.redPoint.setVisibility(View.GONE);
        }
        // With 20 or more frames every cell gets a FrameClickListener; otherwise frames 1 to 15
        // get the inline handler below and higher frames become inert placeholders.
        if (NetWorkUtils.frameSize >= 20) {
            effectViewHolder.rootLayout.setOnClickListener(new FrameClickListener(frameNumber, effectViewHolder, i));
        } else {
            if (frameNumber > 15) {
                // Cells beyond 15 in the short list show sticker_world_cup_9, lose any click
                // handler left from a recycled binding and hide every indicator.
                Glide.with(this.context).load("").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.sticker_world_cup_9).error(R.drawable.sticker_world_cup_9).thumbnail(0.2f).into(effectViewHolder.thumbnail);
                effectViewHolder.rootLayout.setOnClickListener(null);
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stopLoading();
                effectViewHolder.downloadIcon.setVisibility(View.GONE);
                effectViewHolder.redPoint.setVisibility(View.GONE);
            }
            if (frameNumber < 16) {
                // Repeats the steps of FrameClickListener.onClick, capturing frameNumber, holder
                // and position from this binding.
                effectViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // First tap shows the rate dialog; afterwards every fifth tap, at most once per ten minutes
                        if (PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                            // The first gated tap only shows the dialog and records the time; the
                            // return means the frame itself is not acted on.
                            if (!PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                CameraDialogUtils.showPrimeRateDialog(OnlineFrameEffectAdapter.this.context);
                                PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            }
                            // dialogCount is static, so taps on any cell and in either handler
                            // share it. On the fifth tap, if the last dialog was 700 seconds ago,
                            // the dialog shows and the tap is swallowed; at 300 seconds the
                            // counter resets to 0 and the tap goes on. A missing time reads as 0,
                            // which gives a huge gap, so the dialog shows.
                            CameraDialogUtils.dialogCount++;
                            if (CameraDialogUtils.dialogCount == 5) {
                                long duration = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getLong("show_prime_rate_dialog_time", 0)) / 1000;
                                if (duration > 600) {
                                    CameraDialogUtils.dialogCount = 0;
                                    CameraDialogUtils.showPrimeRateDialog(OnlineFrameEffectAdapter.this.context);
                                    PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                    PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                    return;
                                }
                                CameraDialogUtils.dialogCount = 0;
                            }
                        }
                        // The state is read at tap time because a rebind or the dialog's close
                        // button may have changed it since binding.
                        String frameState = PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getString("frame_" + frameNumber, null);
                        File f = new File(OnlineFrameEffectAdapter.this.cacheDir + File.separator + "frame_" + frameNumber);
                        // Any state other than downloaded, including downloading, leads here.
                        // Without a network only a toast appears, and any exception from
                        // ToastCompat is swallowed.
                        if (frameState == null || !frameState.equals("downloaded")) {
                            if (!NetWorkUtils.isNetworkAvailable(OnlineFrameEffectAdapter.this.context)) {
                                try {
                                    ToastCompat.makeText(OnlineFrameEffectAdapter.this.context, "No network").show();
                                } catch (Exception e) {
                                }
                            } else if (frameState == null) {
                                // Only a null state starts a download, so a tap while the state is
                                // downloading does nothing.
                                effectViewHolder.progressBar.setVisibility(View.VISIBLE);
                                effectViewHolder.progressBar.startLoading();
                                effectViewHolder.downloadIcon.setVisibility(View.GONE);
                                effectViewHolder.redPoint.setVisibility(View.GONE);
                                // The frame is marked downloading before the dialog opens, so a
                                // repeated tap is ignored. stop_sleep_timer pairs with the
                                // start_sleep_timer sent when the dialog is dismissed.
                                PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putString("frame_" + frameNumber, "downloading").apply();
                                OnlineFrameEffectAdapter.showDownloadDialog(OnlineFrameEffectAdapter.this, effectViewHolder, i, frameNumber);
                                LocalBroadcastManager.getInstance(OnlineFrameEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));
                                if (frameNumber > 20) {
                                    // Clears the red point of frames above 20 for good, since
                                    // onBindViewHolder checks this key.
                                    PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putString("frame_red_point_" + frameNumber, "clear").apply();
                                }
                            }
                        } else if (f.exists() && f.isDirectory()) {
                            // Both the downloaded state and the directory are present. The cell
                            // becomes selected, the listener gets a StickerItem2 with frame_N as
                            // id and name, the directory path and type effect, and the grid is
                            // rebound to move the highlight.
                            OnlineFrameEffectAdapter.this.selectedPosition = i;
                            HardCodeData.StickerItem2 sticker = new HardCodeData.StickerItem2("frame_" + frameNumber, f.getPath(), "frame_" + frameNumber, "effect");
                            if (OnlineFrameEffectAdapter.this.listener != null) {
                                OnlineFrameEffectAdapter.this.listener.onEffectSelected(sticker);
                            }
                            OnlineFrameEffectAdapter.this.notifyDataSetChanged();
                        } else {
                            // The state says downloaded but the directory is gone. The selection
                            // is dropped and the state is reset to null, so the next tap starts a
                            // download.
                            OnlineFrameEffectAdapter.this.clearSelection();
                            PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putString("frame_" + frameNumber, null).apply();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds and shows a download dialog with the frame's thumbnail. Its close button resets the
     * cell and the frame's state, and every dismissal sends start_sleep_timer.
     */
    static void showDownloadDialog(final OnlineFrameEffectAdapter onlineEffectAdapter, EffectViewHolder holder, int position, final int frameNumber) {
        System.currentTimeMillis();
        AlertDialog.Builder builder = new AlertDialog.Builder(onlineEffectAdapter.context);
        View v = View.inflate(onlineEffectAdapter.context, R.layout.dialog_download, null);
        ImageView logo = v.findViewById(R.id.logo);
        ImageView close = v.findViewById(R.id.close);
        TextView content = v.findViewById(R.id.content);
        NumberProgressBar progressBar = v.findViewById(R.id.number_bar);
        builder.setView(v);
        // Not cancelable, so back presses and outside taps leave it open; the close button is the
        // way to dismiss it.
        builder.setCancelable(false);
        // Stored on the adapter so the close listener dismisses this instance.
        onlineEffectAdapter.downloadDialog = builder.create();
        // Same URL choice as the cell thumbnail, here with a 50% size preview and no placeholder.
        if (NetWorkUtils.cnMode) {
            Glide.with(onlineEffectAdapter.context).load(SecretUtils.decrypt("Exc3MIZAu6v83tfFJCGUt6qbHz/vyjXLe/tTV9tHyiCsVzgvR5gFvmetZfBMmv1p07wfryl48I+xPGM7EmXC/M5r7edca4/N") + frameNumber + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
        } else {
            Glide.with(onlineEffectAdapter.context).load(SecretUtils.decrypt("g4nvOiQynXai5hGMhJDTSb/E6SoLvMXBYqOrJfy6lKJbewrmCrGPXVoikLvqmvoeKn9DFDrqgLVLNN2sYo5MfEfi06UNJVqq") + frameNumber + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(logo);
        }
        if (onlineEffectAdapter.frameUrls.size() > 0) {
            onlineEffectAdapter.frameUrls.size();
        }
        final EffectViewHolder effectViewHolder = holder;
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Undoes what the tap set: the spinner stops, the download icon returns, the red
                // point stays hidden and frame_N goes back to null, so a later tap can start
                // again. The full refresh rebinds every cell from the state on disk.
                onlineEffectAdapter.downloadDialog.dismiss();
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stopLoading();
                effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                effectViewHolder.redPoint.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(onlineEffectAdapter.context).edit().putString("frame_" + frameNumber, null).apply();
                onlineEffectAdapter.notifyDataSetChanged();
            }
        });
        // Runs on every dismissal and balances the stop_sleep_timer broadcast sent by the tap that
        // opened the dialog.
        onlineEffectAdapter.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                LocalBroadcastManager.getInstance(onlineEffectAdapter.context).sendBroadcast(new Intent("start_sleep_timer"));
            }
        });
        // Any exception from show is caught and ignored, so the calling tap handler still finishes
        // its remaining steps.
        try {
            onlineEffectAdapter.downloadDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Click handler used when frameSize is 20 or more. It keeps the frame number, holder and
     * position from binding time and follows the same gate and state rules as the inline handler.
     */
    public class FrameClickListener implements View.OnClickListener {
        private final int frameNumber;
        private final EffectViewHolder holder;
        private final int position;

        FrameClickListener(final int frameNumber, final EffectViewHolder holder, final int position) {
            this.frameNumber = frameNumber;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // First tap shows the rate dialog; afterwards every fifth tap, at most once per ten minutes
            if (PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                // Once the first dialog has been shown, taps count toward dialogCount; the empty
                // branch lets counts 1 to 4 fall straight through to the frame logic.
                if (PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                    CameraDialogUtils.dialogCount++;
                    if (CameraDialogUtils.dialogCount != 5) {
                    } else if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getLong("show_prime_rate_dialog_time", 0)) / 1000 > 600) {
                        CameraDialogUtils.dialogCount = 0;
                        CameraDialogUtils.showPrimeRateDialog(OnlineFrameEffectAdapter.this.context);
                        PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    } else {
                        CameraDialogUtils.dialogCount = 0;
                    }
                } else {
                    // No dialog has been shown yet: show it, set the flag, record the time and
                    // consume the tap.
                    CameraDialogUtils.showPrimeRateDialog(OnlineFrameEffectAdapter.this.context);
                    PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                    return;
                }
            }
            String frameState = PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).getString("frame_" + this.frameNumber, null);
            File f = new File(OnlineFrameEffectAdapter.this.cacheDir + File.separator + "frame_" + this.frameNumber);
            // A frame that is not downloaded starts a download only with a network and a null
            // state; a downloading state does nothing, and without a network a toast appears.
            if (frameState == null || !frameState.equals("downloaded")) {
                if (NetWorkUtils.isNetworkAvailable(OnlineFrameEffectAdapter.this.context)) {
                    if (frameState == null) {
                        this.holder.progressBar.setVisibility(View.VISIBLE);
                        this.holder.progressBar.startLoading();
                        this.holder.downloadIcon.setVisibility(View.GONE);
                        this.holder.redPoint.setVisibility(View.GONE);
                        PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putString("frame_" + this.frameNumber, "downloading").apply();
                        // The holder is the one captured at binding, so both the spinner set above
                        // and the close button's reset act on that cell's views.
                        OnlineFrameEffectAdapter.showDownloadDialog(OnlineFrameEffectAdapter.this, this.holder, this.position, this.frameNumber);
                        LocalBroadcastManager.getInstance(OnlineFrameEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));
                        if (this.frameNumber > 20) {
                            PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putString("frame_red_point_" + this.frameNumber, "clear").apply();
                        }
                    }
                } else try {
                    ToastCompat.makeText(OnlineFrameEffectAdapter.this.context, "No network").show();
                } catch (Exception e) {
                }
            } else if (f.exists() && f.isDirectory()) {
                // The position captured at bind time becomes the highlighted one.
                OnlineFrameEffectAdapter.this.selectedPosition = this.position;
                int i;
                // Id and name are both frame_N, for example frame_25 for the cell at position 24.
                String format2 = "frame_" + (i = this.frameNumber);
                String file = f.getPath();
                String format = "frame_" + i;
                HardCodeData.StickerItem2 sticker = new HardCodeData.StickerItem2(format2, file, format, "effect");
                if (OnlineFrameEffectAdapter.this.listener != null) {
                    OnlineFrameEffectAdapter.this.listener.onEffectSelected(sticker);
                }
                OnlineFrameEffectAdapter.this.notifyDataSetChanged();
            } else {
                // A downloaded state with no directory is stale: the selection is cleared and the
                // state reset, so the next tap downloads again.
                OnlineFrameEffectAdapter.this.clearSelection();
                PreferenceManager.getDefaultSharedPreferences(OnlineFrameEffectAdapter.this.context).edit().putString("frame_" + this.frameNumber, null).apply();
            }
        }
    }
}
