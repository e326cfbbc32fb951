/*
 * Shows built-in effects as thumbnails and passes a tapped item to a listener, with position 0
 * drawn as a blur icon and the rest loaded from assets by item id. Three default SharedPreferences
 * flags decide whether positions 0 and 1 carry a prime badge and whether a tap on them only
 * broadcasts "show_prime_view". A tap may instead open a rate dialog, either the first time or on
 * every fifth counted tap after at least ten minutes, and that tap then changes nothing. A tap
 * that passes these checks stores selectedPosition, rebinds all rows and calls the listener with
 * the item.
 */
package com.brivolor.library.code.p187e;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.brivolor.library.code.p187e.p190c.HardCodeData;
import com.brivolor.library.code.util.BitmapSaver;

import java.util.List;

/**
 * Lists the built-in effects. Position 0 is the blur entry, shown with its own icon.
 */
public final class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    /**
     * May be null; getItemCount then reports 0, so no bind reads it.
     */
    List<HardCodeData.EffectItem> effects;
    Context context;
    EffectChangeListener effectChangeListener;

    public EffectAdapter(Context context, List<HardCodeData.EffectItem> effects) {
        this.effects = effects;
        this.context = context;
    }

    /**
     * -1 means nothing is highlighted; selectDefault sets 0 to highlight the blur entry.
     */
    public int selectedPosition = -1;

    @Override
    public final void onBindViewHolder(EffectViewHolder holder, final int position) {
        // Read even at position 0, where its id is not used for the image but the item is still
        // passed to the listener.
        final HardCodeData.EffectItem item = effects.get(position);


        // The badge shows only on positions 0 and 1, and only when neither is_remove_ad nor
        // is_prime_month is set while is_the_user_show_prime_view is set. Every other case hides
        // it explicitly so a recycled holder does not keep a stale badge. The null checks allow a
        // layout without prime_icon.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) &&
                !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_the_user_show_prime_view", false)) {
                if (position == 0 || position == 1) {
                    if (holder.primeIcon != null) {
                        holder.primeIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.primeIcon != null) {
                        holder.primeIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (holder.primeIcon != null) {
                    holder.primeIcon.setVisibility(View.GONE);
                }
            }
        } else {
            if (holder.primeIcon != null) {
                holder.primeIcon.setVisibility(View.GONE);
            }
        }


        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.ic_sticker_blur);
        } else {
            // The bitmap is decoded from the file at effects/thumbs/<id>.png on every bind; for id
            // 7 this is effects/thumbs/7.png.
            holder.thumbImage.setImageBitmap(BitmapSaver.loadFromAssets(context, "effects/thumbs/" + item.id + ".png"));
        }

        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users with either flag set skip all gating and fall through to the selection
                // code below.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                } else {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_the_user_show_prime_view", false)) {
                        // Positions 0 and 1 are locked here, so the tap only asks for the prime
                        // screen, and the selection and listener stay unchanged.
                        if (position == 0 || position == 1) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_prime_view"));
                            return;
                        }

                        // The flag defaults to true, so rate prompts run until the flag is stored
                        // as false.
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                            // The first prompt is shown once, then its flag and time are saved,
                            // and the tap is consumed.
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                CameraDialogUtils.showPrimeRateDialog(context);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            }

                            // dialogCount is a static field of CameraDialogUtils, so taps from any
                            // instance of this adapter count toward the same total.
                            CameraDialogUtils.dialogCount++;
                            if (CameraDialogUtils.dialogCount == 5) {
                                long showDialogTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);
                                long timeNeedToShowDialogAgain = 1000 * 60 * 10;
                                long currentTime = System.currentTimeMillis();
                                // Ten minutes is 600000 ms, which is 600 s. A prompt saved 601 s
                                // ago gives 601 > 600, so the prompt shows again and the tap is
                                // consumed. At 599 s the counter returns to 0 and the tap
                                // proceeds. With no saved time the default 0 makes delta large, so
                                // the prompt shows.
                                long delta = (currentTime - showDialogTime) / 1000;
                                if (delta > (timeNeedToShowDialogAgain / 1000)) {
                                    CameraDialogUtils.dialogCount = 0;
                                    CameraDialogUtils.showPrimeRateDialog(context);
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                    return;
                                } else {
                                    CameraDialogUtils.dialogCount = 0;
                                }
                            }
                        }
                    } else {
                        // The same prompt logic applies when the prime view flag is off, just
                        // without the position 0 and 1 lock.
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                CameraDialogUtils.showPrimeRateDialog(context);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            }

                            CameraDialogUtils.dialogCount++;
                            if (CameraDialogUtils.dialogCount == 5) {
                                long showDialogTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);
                                long timeNeedToShowDialogAgain = 1000 * 60 * 10;
                                long currentTime = System.currentTimeMillis();
                                long delta = (currentTime - showDialogTime) / 1000;
                                if (delta > (timeNeedToShowDialogAgain / 1000)) {
                                    CameraDialogUtils.dialogCount = 0;
                                    CameraDialogUtils.showPrimeRateDialog(context);
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                    return;
                                } else {
                                    CameraDialogUtils.dialogCount = 0;
                                }
                            }
                        }
                    }
                }

                // Only reached when no prompt or broadcast consumed the tap; the rebind moves the
                // highlight.
                selectedPosition = position;
                notifyDataSetChanged();
                if (position == 0) {
                    if (effectChangeListener != null) {
                        effectChangeListener.onEffectSelected(effects.get(position));
                    }
                } else {
                    if (effectChangeListener != null) {
                        effectChangeListener.onEffectSelected(effects.get(position));
                    }
                }
            }
        });
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        return effects == null ? 0 : effects.size();
    }

    public final void setOnEffectChangeListener(EffectChangeListener listener) {
        this.effectChangeListener = listener;
    }

    public final void clearSelection() {
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Highlights the blur entry without calling the listener.
     */
    public final void selectDefault() {
        selectedPosition = 0;
        this.notifyDataSetChanged();
    }

    public interface EffectChangeListener {
        void onEffectSelected(HardCodeData.EffectItem item);
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor context; the holder looks up each view once here so binds
        // avoid repeated lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.effect_item_layout, parent, false);
        EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbImage = view.findViewById(R.id.effect_thumb_image);
        holder.rootView = view.findViewById(R.id.effect_root);
        holder.imagePanel = view.findViewById(R.id.effect_img_panel);
        holder.primeIcon = view.findViewById(R.id.prime_icon);
        return holder;
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        FrameLayout rootView;
        FrameLayout imagePanel;
        ImageView primeIcon;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
