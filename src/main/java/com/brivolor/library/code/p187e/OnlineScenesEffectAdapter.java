/*
 * Drives a RecyclerView list of downloadable scene effects, where row position p stands for scene
 * number p+1. A scene counts as downloaded once a directory named scenes_<p+1> exists under the
 * online effect folder. Binding loads a remote thumbnail through Glide, picking one of two
 * encrypted URL bases by NetWorkUtils.cnMode. It also syncs a per-scene string in default
 * SharedPreferences with the disk, so the row shows a download icon, a spinner, or neither. A tap
 * may first be taken by a rate dialog gated by preference flags, a shared counter in
 * CameraDialogUtils and a ten-minute gap; otherwise a downloaded scene is passed as a StickerItem2
 * to the OnEffectChangeListener, and a missing one, given network, is marked downloading while a
 * download dialog opens between stop_sleep_timer and start_sleep_timer local broadcasts.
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
 * Keeps the highlighted row in selectedPosition and each scene's download state in default
 * SharedPreferences under the key scenes_<id>, so the download state persists beyond this adapter
 * instance.
 */
public final class OnlineScenesEffectAdapter extends RecyclerView.Adapter<OnlineScenesEffectAdapter.EffectViewHolder> {
    /**
     * Root folder whose scenes_<id> subdirectories mark a scene as downloaded; both binding and
     * tapping test for a directory here.
     */
    File scenesDir;
    /**
     * Replaced as a whole by updateSceneList; the row count does not come from this list but from
     * NetWorkUtils.scenesSize.
     */
    ArrayList<String> sceneList = new ArrayList<>();
    /**
     * Receives a tapped scene whose folder exists; may be null, in which case the highlight still
     * moves.
     */
    OnEffectChangeListener effectChangeListener;
    /**
     * Adapter position of the highlighted row, or -1 for none; each bind compares it with the
     * bound position.
     */
    public int selectedPosition = -1;
    /**
     * Used for inflation, Glide and preferences; if it is null at bind time it is replaced by the
     * application instance.
     */
    public Context context;
    /**
     * Most recently created download dialog; the close button and the show call act on this field,
     * so creating a newer dialog replaces the reference to an older one.
     */
    public Dialog downloadDialog;

    /**
     * Callback for a tap on a scene whose folder is on disk.
     */
    public interface OnEffectChangeListener {
        void onEffectSelected(HardCodeData.StickerItem2 stickerItem);
    }

    /**
     * The scenes directory is resolved once here from DemoConstants and reused for every bind and
     * tap.
     */
    public OnlineScenesEffectAdapter(Context context) {
        this.context = context;
        this.scenesDir = new File(DemoConstants.getOnlineEffectDir());
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.effectChangeListener = listener;
    }

    /**
     * Clears the highlight and rebinds every row; the tap handler calls it when a scene marked
     * downloaded has lost its folder.
     */
    public final void resetSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Highlights the row at adapter position i and rebinds all rows; there is no range check, so a
     * value matching no position highlights nothing.
     */
    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
        notifyDataSetChanged();
    }

    /**
     * Keeps only one of the two lists, chosen by the same cnMode flag that picks the thumbnail URL
     * base, then rebinds.
     */
    public final void updateSceneList(ArrayList<String> od_scenes, ArrayList<String> fc_scenes) {
        if (NetWorkUtils.cnMode) {
            this.sceneList = od_scenes;
        } else {
            this.sceneList = fc_scenes;
        }
        notifyDataSetChanged();
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent because RecyclerView attaches rows itself; the
        // holder caches each child view once so binds skip findViewById.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, viewGroup, false);
        EffectViewHolder effectViewHolder = new EffectViewHolder(inflate);
        effectViewHolder.thumbImage = inflate.findViewById(R.id.effect_thumb_image);
        effectViewHolder.rootLayout = inflate.findViewById(R.id.effect_root);
        effectViewHolder.imgPanel = inflate.findViewById(R.id.effect_img_panel);
        effectViewHolder.downloadIcon = inflate.findViewById(R.id.download_icon);
        effectViewHolder.progressBar = inflate.findViewById(R.id.progress_bar);
        effectViewHolder.progressText = inflate.findViewById(R.id.download_progress);
        effectViewHolder.redPoint = inflate.findViewById(R.id.red_point);
        effectViewHolder.primeVideo = inflate.findViewById(R.id.prime_video);
        return effectViewHolder;
    }

    @Override
    public final void onBindViewHolder(EffectViewHolder effectViewHolder, final int i) {
        if (this.context == null) {
            this.context = CameraApplication.getInstance();
        }
        // Recycled holders may still carry the selected background, so unselected rows clear it
        // explicitly with resource 0.
        if (i == this.selectedPosition) {
            effectViewHolder.imgPanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            effectViewHolder.imgPanel.setBackgroundResource(0);
        }
        // Scene ids are one-based: position 0 binds scene 1, whose thumbnail is <base>1.png and
        // whose folder is scenes_1.
        int ii = i + 1;
        if (NetWorkUtils.cnMode) {
            // Thumbnail is disk-cached for both source and resized data, shown without animation
            // or transformation, with a 20% size preview and the smile drawable as placeholder and
            // error image.
            Glide.with(this.context).load(SecretUtils.decrypt("Exc3YFXRc0h11rhROXQQr5jbJo/wcyBVu/vMO7rYosEdSMTo9YGOsZBYjLE+b5aHfpi5zVLqRzgvkLXjZChnDTAMKJDhc3pm") + ii + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(effectViewHolder.thumbImage);
        } else {
            Glide.with(this.context).load(SecretUtils.decrypt("g4nvNsEbtTkq4zLOuTTPHg/H6QeWoDXIPgVvLxt7sPRFOIFlhB8/D3f2RjcKvpC3STGSGCi3tTooPMja37MpoJYUUadwPV2T") + ii + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(effectViewHolder.thumbImage);
        }
        final EffectViewHolder effectViewHolder2 = effectViewHolder;
        // Folder for this scene; for example scene 3 resolves to <scenesDir>/scenes_3.
        File scenesDir = new File(this.scenesDir+ File.separator + "scenes_" + ii);
        // The preference is rewritten from the disk before it is read below, so at bind time it
        // holds either downloaded or null, matching the folder.
        if (scenesDir.exists() && scenesDir.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("scenes_" + ii, "downloaded").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("scenes_" + ii, null).apply();
        }
        String download = PreferenceManager.getDefaultSharedPreferences(this.context).getString("scenes_" + ii, null);
        // Three row states: spinner for downloading, no overlay for downloaded, and the download
        // icon otherwise.
        if (download != null && download.equals("downloading")) {
            effectViewHolder2.progressBar.setVisibility(View.VISIBLE);
            effectViewHolder2.progressBar.startLoading();
            effectViewHolder2.downloadIcon.setVisibility(View.GONE);
        } else if (download != null && download.equals("downloaded")) {
            effectViewHolder2.progressBar.setVisibility(View.GONE);
            // stopLoading is called as well as hiding because a recycled holder may still be
            // spinning from a previous scene.
            effectViewHolder2.progressBar.stopLoading();
            effectViewHolder2.downloadIcon.setVisibility(View.GONE);
        } else {
            effectViewHolder2.progressBar.setVisibility(View.GONE);
            effectViewHolder2.progressBar.stopLoading();
            effectViewHolder2.downloadIcon.setVisibility(View.VISIBLE);
            if (ii > 12) {
                PreferenceManager.getDefaultSharedPreferences(this.context).getString("scenes_red_point_" + ii, "").equals("clear");
            }
            final EffectViewHolder effectViewHolder3 = effectViewHolder;
            final int sceneId = ii;
            final int i2 = i;
            effectViewHolder2.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                        if (PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                            CameraDialogUtils.dialogCount++;
                            if (CameraDialogUtils.dialogCount == 5) {
                                if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).getLong("show_prime_rate_dialog_time", 0)) / 1000 > 600) {
                                    CameraDialogUtils.dialogCount = 0;
                                    CameraDialogUtils.showPrimeRateDialog(OnlineScenesEffectAdapter.this.context);
                                    PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                    PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                    return;
                                } else {
                                    CameraDialogUtils.dialogCount = 0;
                                }
                            }
                        } else {
                            CameraDialogUtils.showPrimeRateDialog(OnlineScenesEffectAdapter.this.context);
                            PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                            return;
                        }

                    }
                    String download = PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).getString("scenes_" + sceneId, null);
                    File file = new File(OnlineScenesEffectAdapter.this.scenesDir+ File.separator + "scenes_" + sceneId);
                    if (download != null && download.equals("downloaded")) {
                        if (file.exists() && file.isDirectory()) {
                            OnlineScenesEffectAdapter.this.selectedPosition = i2;
                            HardCodeData.StickerItem2 stickerItem2 = new HardCodeData.StickerItem2("scenes_" + sceneId, file.getPath(),"scenes_" + sceneId, "effect");
                            if (OnlineScenesEffectAdapter.this.effectChangeListener != null) {
                                OnlineScenesEffectAdapter.this.effectChangeListener.onEffectSelected(stickerItem2);
                            }
                            OnlineScenesEffectAdapter.this.notifyDataSetChanged();
                            return;
                        }
                        OnlineScenesEffectAdapter.this.resetSelection();
                        PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putString("scenes_" + sceneId, null).apply();
                    } else if (!NetWorkUtils.isNetworkAvailable(OnlineScenesEffectAdapter.this.context)) {
                        try {
                            ToastCompat.makeText(OnlineScenesEffectAdapter.this.context, "No network").show();
                        } catch (Exception unused) {
                        }
                    } else if (download == null) {
                        effectViewHolder3.progressBar.setVisibility(View.VISIBLE);
                        effectViewHolder3.progressBar.startLoading();
                        effectViewHolder3.downloadIcon.setVisibility(View.GONE);
                        effectViewHolder3.redPoint.setVisibility(View.GONE);
                        PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putString("scenes_" + sceneId, "downloading").apply();

                        final EffectViewHolder effectViewHolder = effectViewHolder3;
                        final int i = i2;
                        System.currentTimeMillis();

                                AlertDialog.Builder builder = new AlertDialog.Builder(OnlineScenesEffectAdapter.this.context);
                                View inflate = View.inflate(OnlineScenesEffectAdapter.this.context, R.layout.dialog_download, null);
                                ImageView imageView = inflate.findViewById(R.id.logo);
                                ImageView imageView2 = inflate.findViewById(R.id.close);
                                TextView textView = inflate.findViewById(R.id.content);
                                NumberProgressBar numberProgressBar = inflate.findViewById(R.id.number_bar);
                                builder.setView(inflate);
                                builder.setCancelable(false);
                                OnlineScenesEffectAdapter.this.downloadDialog = builder.create();
                                boolean cnMode = NetWorkUtils.cnMode;
                                if (OnlineScenesEffectAdapter.this.sceneList.size() > 0) {
                                    OnlineScenesEffectAdapter.this.sceneList.size();
                                }
                                imageView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        OnlineScenesEffectAdapter.this.downloadDialog.dismiss();
                                        effectViewHolder.progressBar.setVisibility(View.GONE);
                                        effectViewHolder.progressBar.stopLoading();
                                        effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                                        effectViewHolder.redPoint.setVisibility(View.GONE);
                                        PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putString("scenes_" + sceneId, null).apply();
                                        OnlineScenesEffectAdapter.this.notifyDataSetChanged();
                                    }
                                });
                                OnlineScenesEffectAdapter.this.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public final void onDismiss(DialogInterface dialogInterface) {
                                        LocalBroadcastManager.getInstance(OnlineScenesEffectAdapter.this.context).sendBroadcast(new Intent("start_sleep_timer"));
                                    }
                                });
                                try {
                                    OnlineScenesEffectAdapter.this.downloadDialog.show();
                                } catch (Exception unused) {
                                }
                                LocalBroadcastManager.getInstance(OnlineScenesEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));
                                if (sceneId > 12) {
                                    PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putString("scenes_red_point_" + sceneId, "clear").apply();
                                }
                            }

                    }


            });
        }
        // The red point is hidden on every row at every bind.
        effectViewHolder2.redPoint.setVisibility(View.GONE);
        final int sceneId2 = ii;
        final int i3 = i;
        // Installed on every row whatever its state; the handler re-reads the preference and the
        // folder at tap time instead of relying on the state seen at bind.
        effectViewHolder2.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Defaults to true, so the rate gate applies until something stores false under
                // this key.
                if (PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                    // The first eligible tap shows the rate dialog, records the time and is
                    // consumed; after that, taps count toward a fifth.
                    if (PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                        // The counter is a static field in CameraDialogUtils, so any other code
                        // that increments it shares the same count.
                        CameraDialogUtils.dialogCount++;
                        if (CameraDialogUtils.dialogCount == 5) {
                            // Elapsed milliseconds are integer-divided to seconds: 700000 ms gives
                            // 700 > 600, so the dialog shows and the tap ends; 300000 ms gives
                            // 300, so the count resets and the tap continues to the scene logic. A
                            // missing stored time reads as 0, which passes this check.
                            if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).getLong("show_prime_rate_dialog_time", 0)) / 1000 > 600) {
                                CameraDialogUtils.dialogCount = 0;
                                CameraDialogUtils.showPrimeRateDialog(OnlineScenesEffectAdapter.this.context);
                                PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            } else {
                                // Resetting means the next check comes only after five more taps.
                                CameraDialogUtils.dialogCount = 0;
                            }
                        }
                    } else {
                        CameraDialogUtils.showPrimeRateDialog(OnlineScenesEffectAdapter.this.context);
                        PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    }

                }
                // Read fresh at tap time; a downloading value with network available falls through
                // every branch, so repeated taps during a download do nothing.
                String download = PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).getString("scenes_" + sceneId2, null);
                File file = new File(OnlineScenesEffectAdapter.this.scenesDir+ File.separator + "scenes_" + sceneId2);
                // A stored downloaded flag is trusted only if the folder is still a directory.
                if (download != null && download.equals("downloaded")) {
                    if (file.exists() && file.isDirectory()) {
                        OnlineScenesEffectAdapter.this.selectedPosition = i3;
                        // The scene name is passed as both identifiers, with the folder path and
                        // the effect type.
                        HardCodeData.StickerItem2 stickerItem2 = new HardCodeData.StickerItem2("scenes_" + sceneId2, file.getPath(),"scenes_" + sceneId2, "effect");
                        if (OnlineScenesEffectAdapter.this.effectChangeListener != null) {
                            OnlineScenesEffectAdapter.this.effectChangeListener.onEffectSelected(stickerItem2);
                        }
                        // A full rebind moves the highlight from the previous row to this one.
                        OnlineScenesEffectAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    // Folder gone: the highlight is cleared and the flag reset to null, so after
                    // the rebind the row shows the download icon again.
                    OnlineScenesEffectAdapter.this.resetSelection();
                    PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putString("scenes_" + sceneId2, null).apply();
                } else if (!NetWorkUtils.isNetworkAvailable(OnlineScenesEffectAdapter.this.context)) {
                    // Any exception from building or showing the toast is ignored so the tap does
                    // not propagate it.
                    try {
                        ToastCompat.makeText(OnlineScenesEffectAdapter.this.context, "No network").show();
                    } catch (Exception unused) {
                    }
                } else if (download == null) {
                    // The row switches to the spinner and the preference is set to downloading,
                    // which is the value that makes later taps on this scene fall through.
                    effectViewHolder2.progressBar.setVisibility(View.VISIBLE);
                    effectViewHolder2.progressBar.startLoading();
                    effectViewHolder2.downloadIcon.setVisibility(View.GONE);
                    effectViewHolder2.redPoint.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putString("scenes_" + sceneId2, "downloading").apply();

                    final EffectViewHolder effectViewHolder = effectViewHolder2;
                    final int i = i3;
                    System.currentTimeMillis();

                            AlertDialog.Builder builder = new AlertDialog.Builder(OnlineScenesEffectAdapter.this.context);
                            View inflate = View.inflate(OnlineScenesEffectAdapter.this.context, R.layout.dialog_download, null);
                            ImageView imageView = inflate.findViewById(R.id.logo);
                            ImageView imageView2 = inflate.findViewById(R.id.close);
                            TextView textView = inflate.findViewById(R.id.content);
                            NumberProgressBar numberProgressBar = inflate.findViewById(R.id.number_bar);
                            builder.setView(inflate);
                            // Not cancelable, so back presses and outside touches leave it open;
                            // the close button dismisses it.
                            builder.setCancelable(false);
                            OnlineScenesEffectAdapter.this.downloadDialog = builder.create();
                            // The dialog logo uses the same URL as the row thumbnail for this
                            // scene, with a 50% preview and no placeholder.
                            if (NetWorkUtils.cnMode) {
                                Glide.with(OnlineScenesEffectAdapter.this.context).load(new StringBuilder(SecretUtils.decrypt("Exc3YFXRc0h11rhROXQQr5jbJo/wcyBVu/vMO7rYosEdSMTo9YGOsZBYjLE+b5aHfpi5zVLqRzgvkLXjZChnDTAMKJDhc3pm")).append(sceneId2).append(".png").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(imageView);
                            } else {
                                Glide.with(OnlineScenesEffectAdapter.this.context).load(new StringBuilder(SecretUtils.decrypt("g4nvNsEbtTkq4zLOuTTPHg/H6QeWoDXIPgVvLxt7sPRFOIFlhB8/D3f2RjcKvpC3STGSGCi3tTooPMja37MpoJYUUadwPV2T")).append(sceneId2).append(".png").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().thumbnail(0.5f).into(imageView);
                            }
                            if (OnlineScenesEffectAdapter.this.sceneList.size() > 0) {
                                OnlineScenesEffectAdapter.this.sceneList.size();
                            }
                            // Close undoes the downloading state: spinner off, icon back,
                            // preference set to null, so a later tap starts the flow again.
                            imageView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    OnlineScenesEffectAdapter.this.downloadDialog.dismiss();
                                    effectViewHolder2.progressBar.setVisibility(View.GONE);
                                    effectViewHolder2.progressBar.stopLoading();
                                    effectViewHolder2.downloadIcon.setVisibility(View.VISIBLE);
                                    effectViewHolder2.redPoint.setVisibility(View.GONE);
                                    PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putString("scenes_" + sceneId2, null).apply();
                                    OnlineScenesEffectAdapter.this.notifyDataSetChanged();
                                }
                            });
                            // Every dismissal, including the close button, sends
                            // start_sleep_timer, pairing with the stop_sleep_timer sent after
                            // show.
                            OnlineScenesEffectAdapter.this.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public final void onDismiss(DialogInterface dialogInterface) {
                                    LocalBroadcastManager.getInstance(OnlineScenesEffectAdapter.this.context).sendBroadcast(new Intent("start_sleep_timer"));
                                }
                            });
                            // If show throws, the exception is ignored and stop_sleep_timer is
                            // still sent right after.
                            try {
                                OnlineScenesEffectAdapter.this.downloadDialog.show();
                            } catch (Exception unused) {
                            }
                            LocalBroadcastManager.getInstance(OnlineScenesEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));
                            // Scenes numbered above 12 record that their red point has been
                            // cleared.
                            if (sceneId2 > 12) {
                                PreferenceManager.getDefaultSharedPreferences(OnlineScenesEffectAdapter.this.context).edit().putString("scenes_red_point_" + sceneId2, "clear").apply();
                            }
                        }

                }
        });
    }

    /**
     * Holds the views used per row; the fields are filled in onCreateViewHolder rather than in the
     * constructor.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout imgPanel;
        public FrameLayout rootLayout;
        public ImageView thumbImage;
        public ImageView downloadIcon;
        public View redPoint;
        public RotateLoading progressBar;
        public TextView progressText;
        public ImageView primeVideo;
        public EffectViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        // Delegates to the base class, so every row uses one view type and one layout.
        return super.getItemViewType(i);
    }

    @Override
    public final int getItemCount() {
        // The count comes from a static in NetWorkUtils, not from sceneList; each position below
        // it binds the scene numbered one higher.
        return NetWorkUtils.scenesSize;
    }
}
