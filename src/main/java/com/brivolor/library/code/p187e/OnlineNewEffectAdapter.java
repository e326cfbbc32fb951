/*
 * Backs a RecyclerView grid of downloadable online effects whose item count comes from the shared
 * NetWorkUtils.newSize, with names, thumbnails and download URLs loaded through setEffectData.
 * Each bind recomputes an item's download state from whether a folder named after the effect
 * exists under the online effect directory. It stores that state in default SharedPreferences
 * keyed by the effect name and shows a spinner, download icon or red badge from it. A tap first
 * runs a rate-dialog throttle, then either opens a non-cancelable download dialog for an effect
 * not on disk or, for a downloaded one, marks it selected and hands a StickerItem2 to the
 * registered listener. Lists are only indexed when their size equals newSize, so taps do nothing
 * until data is set.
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

public final class OnlineNewEffectAdapter extends RecyclerView.Adapter<OnlineNewEffectAdapter.EffectViewHolder> {

    /**
     * Parallel per-position lists: after a successful setEffectData each holds newSize entries,
     * and index i in one matches index i in the others.
     */
    ArrayList<String> downloadUrls = new ArrayList<>();
    ArrayList<String> thumbUrls = new ArrayList<>();
    public ArrayList<String> effectNames = new ArrayList<>();
    /**
     * Adapter position drawn with the selected background; -1 means none, since no bound position
     * equals it.
     */
    public int selectedPosition = -1;

    OnEffectChangeListener listener;
    public Context context;

    /**
     * Root under which each effect lives as a subfolder named after the effect; that folder's
     * presence is what counts as downloaded.
     */
    File effectsDir = new File(DemoConstants.getOnlineEffectDir());

    /**
     * Most recent download dialog; the close button dismisses whichever dialog this field holds at
     * that moment.
     */
    public Dialog dialog;

    public OnlineNewEffectAdapter(Context context2) {
        this.context = context2;
    }

    /**
     * Receives a StickerItem2 built from the effect's name and folder path when a downloaded
     * effect is tapped.
     */
    public interface OnEffectChangeListener {
        void onEffectSelected(HardCodeData.StickerItem2 stickerItem2);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every child view is looked up once per holder here, so binds only set state on them.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, viewGroup, false);
        EffectViewHolder effectViewHolder = new EffectViewHolder(inflate);
        effectViewHolder.thumbImage = inflate.findViewById(R.id.effect_thumb_image);
        effectViewHolder.root = inflate.findViewById(R.id.effect_root);
        effectViewHolder.imagePanel = inflate.findViewById(R.id.effect_img_panel);
        effectViewHolder.downloadIcon = inflate.findViewById(R.id.download_icon);
        effectViewHolder.progressBar = inflate.findViewById(R.id.progress_bar);
        effectViewHolder.downloadProgress = inflate.findViewById(R.id.download_progress);
        effectViewHolder.redPoint = inflate.findViewById(R.id.red_point);
        effectViewHolder.primeVideo = inflate.findViewById(R.id.prime_video);
        return effectViewHolder;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder effectViewHolder, int i) {
        // Falls back to the application context when none was given, since the Glide and
        // SharedPreferences calls below need a non-null context.
        if (this.context==null){
            this.context= CameraApplication.getInstance();
        }
        // One-based index used only to build the red-point preference key, so position 0 reads the
        // key "new_red_point_1".
        final int i2 = i + 1;
        // Lists are indexed only when their size matches the item count, so binds before
        // setEffectData show the placeholder instead of going out of range.
        if (this.thumbUrls.size() == NetWorkUtils.newSize) {
            Glide.with(this.context).load(this.thumbUrls.get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(effectViewHolder.thumbImage);
        } else {
            effectViewHolder.thumbImage.setImageResource(R.drawable.ic_smile);
        }
        if (i == this.selectedPosition) {
            effectViewHolder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            effectViewHolder.imagePanel.setBackgroundResource(0);
        }
        if (this.effectNames.size() == NetWorkUtils.newSize) {
            final String str = this.effectNames.get(i);
            File file = new File(this.effectsDir + File.separator + str);
            // The stored state is rewritten from the file system on every bind: an existing
            // directory stores "downloaded", anything else clears the key.
            if (!file.exists() || !file.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(str, null).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(str, "downloaded").apply();
            }
            String string = PreferenceManager.getDefaultSharedPreferences(this.context).getString(str, null);
            if (string != null) {
                if (string.equals("downloaded")) {
                    effectViewHolder.progressBar.setVisibility(View.GONE);
                    effectViewHolder.progressBar.stopLoading();
                    effectViewHolder.downloadIcon.setVisibility(View.GONE);
                    effectViewHolder.redPoint.setVisibility(View.GONE);
                } else if (string.equals("downloading")) {
                    effectViewHolder.progressBar.setVisibility(View.VISIBLE);
                    effectViewHolder.progressBar.startLoading();
                    effectViewHolder.downloadIcon.setVisibility(View.GONE);
                    effectViewHolder.redPoint.setVisibility(View.GONE);
                }
            } else {
                // Not downloaded: show the download icon; the red badge appears only for the first
                // newRedPointCount positions whose key is not "clear", so with a count of 3 only
                // positions 0 to 2 may show it.
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stopLoading();
                effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                if (NetWorkUtils.newRedPointCount != 0 && i < NetWorkUtils.newRedPointCount) {
                    if (PreferenceManager.getDefaultSharedPreferences(this.context).getString("new_red_point_" + i2, "").equals("clear")) {
                        effectViewHolder.redPoint.setVisibility(View.GONE);
                    } else {
                        effectViewHolder.redPoint.setVisibility(View.VISIBLE);
                    }
                } else {
                    effectViewHolder.redPoint.setVisibility(View.GONE);
                }
            }
        }
        // Each bind installs a fresh listener that captures this bind's position i and holder.
        effectViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Taps do nothing until the effect names are loaded.
                if (OnlineNewEffectAdapter.this.effectNames.size() != NetWorkUtils.newSize) {
                    return;
                }

                // Rate-dialog throttle, active while this flag is unset or true: the very first
                // tap shows the dialog, records the time and consumes the tap. Later taps count up
                // the shared dialogCount, and every fifth one shows it again if more than 600
                // seconds passed since the last showing; otherwise the count restarts and the tap
                // proceeds.
                if (PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                    if (!PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                        CameraDialogUtils.showPrimeRateDialog(OnlineNewEffectAdapter.this.context);
                        PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    } else {
                        CameraDialogUtils.dialogCount++;
                        if (CameraDialogUtils.dialogCount == 5) {
                            // Elapsed milliseconds are integer-divided to seconds before the
                            // comparison, so 600999 ms gives 600 and does not pass, while 601000
                            // ms gives 601 and does.
                            if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).getLong("show_prime_rate_dialog_time", 0L)) / 1000 > 600) {
                                CameraDialogUtils.dialogCount = 0;
                                CameraDialogUtils.showPrimeRateDialog(OnlineNewEffectAdapter.this.context);
                                PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            }
                            CameraDialogUtils.dialogCount = 0;
                        }
                    }
                }
                // State is read from the preference written by the last bind, not from the disk,
                // so a directory created since then is only seen after a rebind.
                String str2 = OnlineNewEffectAdapter.this.effectNames.get(i);
                String string2 = PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).getString(str2, null);
                File file2 = new File(OnlineNewEffectAdapter.this.effectsDir + File.separator + str2);
                if (string2 == null || !string2.equals("downloaded")) {
                    // Without a network the tap only shows a toast; any exception from building or
                    // showing the toast is swallowed and the tap ends either way.
                    if (!NetWorkUtils.isNetworkAvailable(OnlineNewEffectAdapter.this.context)) {
                        try {
                            ToastCompat toast = ToastCompat.makeText(OnlineNewEffectAdapter.this.context, "No network");
                            toast.show();
                            return;
                        } catch (Exception e2) {
                            return;
                        }
                    }
                    // Only an unset state starts the download flow; any other value that is not
                    // "downloaded" falls through to the bare return below.
                    if (string2 == null) {
                        effectViewHolder.progressBar.setVisibility(View.VISIBLE);
                        effectViewHolder.progressBar.startLoading();
                        effectViewHolder.downloadIcon.setVisibility(View.GONE);
                        effectViewHolder.redPoint.setVisibility(View.GONE);
                        // Marks the effect as downloading at once, so a second tap on the same
                        // item before a rebind reaches the bare return instead of opening another
                        // dialog.
                        PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).edit().putString(str2, "downloading").apply();

                        System.currentTimeMillis();
                        AlertDialog.Builder builder = new AlertDialog.Builder(OnlineNewEffectAdapter.this.context);
                        View inflate = View.inflate(OnlineNewEffectAdapter.this.context, R.layout.dialog_download, null);
                        final ImageView imageView = inflate.findViewById(R.id.logo);
                        ImageView imageView2 = inflate.findViewById(R.id.close);
                        TextView textView = inflate.findViewById(R.id.content);
                        final NumberProgressBar numberProgressBar = inflate.findViewById(R.id.number_bar);
                        builder.setView(inflate);
                        // The dialog cannot be dismissed by back or outside taps; the close icon
                        // is the path that resets state.
                        builder.setCancelable(false);
                        OnlineNewEffectAdapter.this.dialog = builder.create();
                        // Same size guard as in binding before reading the thumbnail for position
                        // i.
                        if (OnlineNewEffectAdapter.this.thumbUrls.size() == NetWorkUtils.newSize) {
                            Glide.with(OnlineNewEffectAdapter.this.context).load(OnlineNewEffectAdapter.this.thumbUrls.get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(imageView);
                        } else {
                            imageView.setImageResource(R.drawable.ic_smile);
                        }
                        if (OnlineNewEffectAdapter.this.downloadUrls.size() > 0) {
                            OnlineNewEffectAdapter.this.downloadUrls.size();
                        }
                        // Closing undoes the downloading state set above: spinner stopped,
                        // download icon shown again, key cleared, and a full rebind.
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                OnlineNewEffectAdapter.this.dialog.dismiss();
                                effectViewHolder.progressBar.setVisibility(View.GONE);
                                effectViewHolder.progressBar.stopLoading();
                                effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                                effectViewHolder.redPoint.setVisibility(View.GONE);
                                PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).edit().putString(str2, null).apply();
                                OnlineNewEffectAdapter.this.notifyDataSetChanged();
                            }
                        });
                        // The sleep timer is resumed on any dismissal, pairing with the stop
                        // broadcast sent right after show.
                        OnlineNewEffectAdapter.this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialogInterface) {
                                LocalBroadcastManager.getInstance(OnlineNewEffectAdapter.this.context).sendBroadcast(new Intent("start_sleep_timer"));
                            }
                        });
                        // A failure in show is swallowed so the broadcast and red-point clearing
                        // below still run.
                        try {
                            OnlineNewEffectAdapter.this.dialog.show();
                        } catch (Exception e2) {
                        }
                        LocalBroadcastManager.getInstance(OnlineNewEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));

                        // Only positions inside the red-point range record "clear", which keeps
                        // their badge hidden on later binds.
                        if (NetWorkUtils.newRedPointCount == 0 || i >= NetWorkUtils.newRedPointCount) {
                            return;
                        }
                        PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).edit().putString("new_red_point_" + i2, "clear").apply();
                        return;
                    }
                    return;
                } else if (!file2.exists() || !file2.isDirectory()) {
                    OnlineNewEffectAdapter.this.clearSelection();
                    PreferenceManager.getDefaultSharedPreferences(OnlineNewEffectAdapter.this.context).edit().putString(str2, null).apply();
                    return;
                } else {
                    // Selecting passes the effect's name and folder path to the listener, then
                    // rebinds so only this position gets the selected background.
                    OnlineNewEffectAdapter.this.selectedPosition = i;
                    HardCodeData.StickerItem2 stickerItem2 = new HardCodeData.StickerItem2(str2, file2.getPath(), str2, "effect");
                    if (OnlineNewEffectAdapter.this.listener != null) {
                        OnlineNewEffectAdapter.this.listener.onEffectSelected(stickerItem2);
                    }
                    OnlineNewEffectAdapter.this.notifyDataSetChanged();
                    return;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public int getItemCount() {
        // Item count comes from the shared static size rather than the lists, which is why every
        // list access first checks its size.
        return NetWorkUtils.newSize;
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener onEffectChangeListener) {
        this.listener = onEffectChangeListener;
    }

    /**
     * Resets to -1, which matches no position, and rebinds so every selected background is
     * cleared.
     */
    public final void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The caller supplies an adapter position; a value outside 0 to newSize-1 highlights nothing.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Takes two download-URL lists and two thumbnail-URL lists, keeping the first and third by
     * reference in cnMode and the second and fourth otherwise. It returns at once if all three
     * lists already hold newSize entries, so data is loaded only once.
     */
    public final void setEffectData(ArrayList<String> arrayList, ArrayList<String> arrayList2, ArrayList<String> arrayList3, ArrayList<String> arrayList4) {
        if (this.downloadUrls.size() == NetWorkUtils.newSize && this.thumbUrls.size() == NetWorkUtils.newSize && this.effectNames.size() == NetWorkUtils.newSize) {
            return;
        }
        this.effectNames.clear();
        if (NetWorkUtils.cnMode) {
            this.downloadUrls = arrayList;
            this.thumbUrls = arrayList3;
        } else {
            this.downloadUrls = arrayList2;
            this.thumbUrls = arrayList4;
        }
        // Names are derived only when the URL count matches newSize; otherwise effectNames stays
        // empty and items show placeholders and ignore taps.
        if (this.downloadUrls.size() == NetWorkUtils.newSize) {
            for (int i = 0; i < this.downloadUrls.size(); i++) {
                // Each entry goes through SecretUtils.decode, and the name is the text between the
                // last separator and the last dot, so a decoded "a/b/glow.zip" yields "glow"; an
                // entry with no dot after its last separator makes substring throw.
                String trim = SecretUtils.decode(this.downloadUrls.get(i)).toString().trim();
                String substring = trim.substring(trim.lastIndexOf(File.separator) + 1, trim.lastIndexOf("."));
                this.effectNames.add(substring);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Plain holder whose fields are filled by onCreateViewHolder rather than by its constructor.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView downloadProgress;
        public FrameLayout root;
        public View redPoint;
        public ImageView thumbImage;
        public ImageView primeVideo;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }

    }

}
