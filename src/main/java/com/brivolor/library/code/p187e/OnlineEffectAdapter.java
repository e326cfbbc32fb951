/*
 * Binds a fixed list of downloadable effect thumbnails into a RecyclerView and handles taps on
 * them. Each row's download state is kept in default SharedPreferences under the key "50109_<id>".
 * onBindViewHolder rewrites that key from whether the effect's directory exists under effectDir,
 * then picks the row's icon from it. A tap first passes a rate-dialog gate that may consume it. It
 * then either selects an already downloaded effect and reports it through OnEffectChangeListener,
 * or marks the effect as downloading and opens a download dialog. Selection is one shared index,
 * and each change is followed by notifyDataSetChanged so every row redraws its highlight.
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
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.dravotix.common.loading.RotateLoading;
import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.brivolor.library.code.p187e.p190c.HardCodeData;
import com.brivolor.library.code.util.NetWorkUtils;

import java.io.File;

/**
 * Row position i always stands for effect id i + 12, and that id is used for the preference key,
 * the directory name and the thumbnail.
 */
public final class OnlineEffectAdapter extends RecyclerView.Adapter<OnlineEffectAdapter.EffectViewHolder> {

    public Context context;

    public Dialog dialog;

    /**
     * Parent folder for downloaded effects; an effect counts as present only when a subdirectory
     * named "50109_<id>" exists here.
     */
    File effectDir = new File(DemoConstants.getOnlineEffectDir());

    /**
     * May stay null; the click handler checks it before calling, so taps still update the
     * selection without a listener.
     */
    OnEffectChangeListener effectChangeListener;

    /**
     * Index of the highlighted row, or -1 when none is selected; it is set only after a tap on a
     * downloaded effect whose directory still exists.
     */
    public int selectedPosition = -1;

    /**
     * Its length is the item count, and index i is the thumbnail for effect id i + 12, so index 0
     * shows sticker_50109_12 and the last index shows sticker_50109_40.
     */
    public int[] thumbResIds = {R.drawable.sticker_50109_12, R.drawable.sticker_50109_13, R.drawable.sticker_50109_14, R.drawable.sticker_50109_15, R.drawable.sticker_50109_16, R.drawable.sticker_50109_17, R.drawable.sticker_50109_18, R.drawable.sticker_50109_19, R.drawable.sticker_50109_20, R.drawable.sticker_50109_21, R.drawable.sticker_50109_22, R.drawable.sticker_50109_23, R.drawable.sticker_50109_24, R.drawable.sticker_50109_25, R.drawable.sticker_50109_26, R.drawable.sticker_50109_27, R.drawable.sticker_50109_28, R.drawable.sticker_50109_29, R.drawable.sticker_50109_30, R.drawable.sticker_50109_31, R.drawable.sticker_50109_32, R.drawable.sticker_50109_33, R.drawable.sticker_50109_34, R.drawable.sticker_50109_35, R.drawable.sticker_50109_36, R.drawable.sticker_50109_37, R.drawable.sticker_50109_38, R.drawable.sticker_50109_39, R.drawable.sticker_50109_40};

    String[] primaryEntries = {"Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3k2Ak7QqGyxTQ==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nLCdTWqqAh4g==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nAdV5f3yhtRw==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ka87LhSIiKow==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mNJ1/Eb0nApw==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kQOqMnDjSlyw==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nmo/ts38lHcw==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kQdHTYHupq6g==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lKpjdA/29oGA==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3l7b3+3iz+grw==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ljTyEy2kGMjg==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3m/Ic2O9ilE2Q==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lHx5gDCo5alQ==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nrCFYjj5Y52w==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lfmZlIR07oPg==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mb6ivO8K6aSg==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lmYSQWr3yw8A==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mbKHwEit/qmQ==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3lsQuQ6CCXDng==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kjhlb7OykM/g==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3mNlTeTGBbHaQ==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3ndembF+hEAug==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3l+wqXPgnCqag==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nYJ1jeH6BjTA==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3m6OEqeDLGo4Q==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3naJntbOqGbHQ==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3kfOswo1MJAqQ==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nSN8lywwYbIA==", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayVfqMUQC+TE0PBhWFGZ6qtM4m0XSncPL3nCmR+GrhwXZg=="};
    String[] fallbackEntries = {"g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM4hk0GsXl1yQ==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOPdhWArAnIZQ==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM0Xhid8B3FCw==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOpNMlqjXCflQ==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEO2jEAdbE6GZA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP2KmDSzup2TQ==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP9ySYScQc4hw==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPKNypF8LG+aQ==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPHaYcgcXQRbg==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM1PeP0xmvNsQ==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPsY/Hxfz/n5g==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP0TphyywwrGw==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPz5c7V9RD8TA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENgAJSx6V3c7w==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMD/nzvgllCZA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMg2zigmlaLQw==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENEJgdTJ93KLA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENPGjmztIACGA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEO5sFYi6n6duA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPlEGB22QjNGg==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOdeHyuLjUzEw==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENPX9zKgVTDhg==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPP0TqRByUQCA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPwDs615gcylA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMxxcK7Ii4AoA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPWdQZntp73Pg==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENsSUwSI9fbOA==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENutVrkPa1ENg==", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQMX+N701x9q0e6NRykrJ+q6MPrTzwOUcENSTTrXgeIq5Q=="};

    /**
     * Set once in the constructor to one of the two arrays above, so changing NetWorkUtils.cnMode
     * later does not switch it for an existing adapter.
     */
    String[] activeEntries;

    public OnlineEffectAdapter(Context context) {
        this.context = context;
        // The choice depends only on the static cnMode flag as it is at construction time.
        activeEntries = NetWorkUtils.cnMode ? primaryEntries : fallbackEntries;
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener onEffectChangeListener) {
        this.effectChangeListener = onEffectChangeListener;
    }

    /**
     * Resets to "nothing selected" and redraws every row, because the old highlighted position is
     * not tracked separately.
     */
    public final void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Syncs the row's stored state with the disk, shows the thumbnail, highlight and download
     * indicator, and installs the tap handler. The handler reads the position i and effectId
     * captured here.
     */
    @Override
    public final void onBindViewHolder(EffectViewHolder viewHolder, int i) {
        EffectViewHolder holder = viewHolder;
        // Falls back to the application context so the preference reads and writes below still
        // have a Context.
        if (this.context == null) {
            this.context = CameraApplication.getInstance();
        }
        // Any failure to set the thumbnail is swallowed, so the row still binds with an empty
        // image.
        try {
            holder.thumbImage.setBackgroundResource(this.thumbResIds[i]);
        } catch (Exception ignored) {
        }
        // Clearing with resource 0 matters because recycled views may still carry the highlight
        // from another position.
        if (i == this.selectedPosition) {
            holder.imgPanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imgPanel.setBackgroundResource(0);
        }
        // Effect ids start at 12, matching the sticker_50109_* drawables.
        final int effectId = i + 12;
        // The stored state is overwritten on every bind from the directory check, "downloaded" if
        // it exists and null otherwise. apply() updates the in-memory preferences at once, so the
        // getString just below already sees the new value.
        File file = new File(this.effectDir + File.separator + "50109_" + effectId);
        if (file.exists() && file.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("50109_" + effectId, "downloaded").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("50109_" + effectId, null).apply();
        }
        String state = PreferenceManager.getDefaultSharedPreferences(this.context).getString("50109_" + effectId, null);
        // Three display cases: "downloading" shows the spinner, anything other than "downloaded"
        // (including null) shows the download icon, and "downloaded" hides both.
        if (state != null && state.equals("downloading")) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.startLoading();
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (state == null || !state.equals("downloaded")) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stopLoading();
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stopLoading();
            holder.downloadIcon.setVisibility(View.GONE);
        }
        // The handler runs in order: the rate-dialog gate, then the downloaded case, then the
        // network check, and finally starting a download when no state is stored.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The gate applies only while "prime_is_need_to_show_rate_dialog" is true, and a
                // missing key counts as true. The first gated tap ever shows the dialog, records
                // the time and consumes the tap without selecting anything.
                if (PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                    if (!PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                        CameraDialogUtils.showPrimeRateDialog(OnlineEffectAdapter.this.context);
                        PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    }
                    // The counter is a static field on CameraDialogUtils, so it is shared by all
                    // adapter instances and not saved across process restarts.
                    int clickCount = CameraDialogUtils.dialogCount + 1;
                    CameraDialogUtils.dialogCount = clickCount;
                    // Worked case: with the dialog last shown at T, a fifth tap at T+700s gives
                    // 700 > 600 and shows the dialog again. A fifth tap at T+400s only resets the
                    // counter and lets the tap go on.
                    if (clickCount == 5) {
                        // A missing timestamp reads as 0, which makes the elapsed time very large,
                        // so the dialog would show on the fifth tap.
                        long elapsedSeconds = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).getLong("show_prime_rate_dialog_time", 0L)) / 1000;
                        if (elapsedSeconds > 600) {
                            CameraDialogUtils.dialogCount = 0;
                            CameraDialogUtils.showPrimeRateDialog(OnlineEffectAdapter.this.context);
                            PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                            return;
                        }
                        CameraDialogUtils.dialogCount = 0;
                    }
                }
                // The state is read again at tap time, since another row's dialog or the close
                // button may have changed it since this row was bound.
                String currentState = PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).getString("50109_" + effectId, null);
                File effectFile = new File(OnlineEffectAdapter.this.effectDir + File.separator + "50109_" + effectId);
                // A "downloaded" state is trusted only if the directory is still there. Otherwise
                // the key is cleared and the selection dropped, so the next bind shows the
                // download icon again.
                if (currentState != null && currentState.equals("downloaded")) {
                    if (effectFile.exists() && effectFile.isDirectory()) {
                        OnlineEffectAdapter.this.selectedPosition = i;
                        // The same "50109_<id>" string is passed as both the first and third
                        // argument, with the effect directory's path and the type "effect".
                        HardCodeData.StickerItem2 item = new HardCodeData.StickerItem2("50109_" + effectId, effectFile.getPath(), "50109_" + effectId, "effect");
                        if (OnlineEffectAdapter.this.effectChangeListener != null) {
                            OnlineEffectAdapter.this.effectChangeListener.onEffectSelected(item);
                        }
                        OnlineEffectAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).edit().putString("50109_" + effectId, null).apply();
                    OnlineEffectAdapter.this.clearSelection();
                    return;
                }
                // Without a network the tap ends here, whether or not showing the toast throws.
                if (!NetWorkUtils.isNetworkAvailable(OnlineEffectAdapter.this.context)) {
                    try {
                        ToastCompat.makeText(OnlineEffectAdapter.this.context, "No network").show();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                // Only a null state starts a download, so a tap on a row already in the
                // "downloading" state does nothing past this point.
                if (currentState == null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.startLoading();
                    holder.downloadIcon.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).edit().putString("50109_" + effectId, "downloading").apply();
                    // Local copies give the inner listeners fixed values to capture for this row.
                    OnlineEffectAdapter onlineEffectAdapter = OnlineEffectAdapter.this;
                    EffectViewHolder effectViewHolder = holder;
                    int position = i;
                    int dialogEffectId = effectId;
                    System.currentTimeMillis();
                    AlertDialog.Builder builder = new AlertDialog.Builder(onlineEffectAdapter.context);
                    View dialogView = View.inflate(onlineEffectAdapter.context, R.layout.dialog_download, null);
                    ImageView closeButton = dialogView.findViewById(R.id.close);
                    TextView contentText = dialogView.findViewById(R.id.content);
                    NumberProgressBar numberProgressBar = dialogView.findViewById(R.id.number_bar);
                    builder.setView(dialogView);
                    // Back presses and outside touches cannot close the dialog, so the close
                    // button below is the only dismiss path set up here.
                    builder.setCancelable(false);
                    onlineEffectAdapter.dialog = builder.create();
                    ((ImageView) dialogView.findViewById(R.id.logo)).setImageResource(onlineEffectAdapter.thumbResIds[position]);
                    // Closing undoes what the tap did: it restores the row's download icon and
                    // clears the "downloading" key, so the next tap can start over.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            OnlineEffectAdapter.this.dialog.dismiss();
                            effectViewHolder.progressBar.setVisibility(View.GONE);
                            effectViewHolder.progressBar.stopLoading();
                            effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                            PreferenceManager.getDefaultSharedPreferences(OnlineEffectAdapter.this.context).edit().putString("50109_" + dialogEffectId, null).apply();
                            OnlineEffectAdapter.this.notifyDataSetChanged();
                        }
                    });
                    // Each dismissal sends "start_sleep_timer", balancing the "stop_sleep_timer"
                    // sent once the dialog is shown.
                    onlineEffectAdapter.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            LocalBroadcastManager.getInstance(OnlineEffectAdapter.this.context).sendBroadcast(new Intent("start_sleep_timer"));
                        }
                    });
                    // A failed show is ignored, and the stop broadcast below is still sent.
                    try {
                        onlineEffectAdapter.dialog.show();
                    } catch (Exception ignored) {
                    }
                    // Sent after the show attempt on every path through this branch, so receivers
                    // get it even when the dialog did not appear.
                    LocalBroadcastManager.getInstance(OnlineEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));
                }
            }
        });
    }

    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for correct layout params but not attached, since
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, viewGroup, false);
        EffectViewHolder effectViewHolder = new EffectViewHolder(itemView);
        // Child views are looked up once per holder here, so each bind only reads fields.
        effectViewHolder.thumbImage = itemView.findViewById(R.id.effect_thumb_image);
        effectViewHolder.rootView = itemView.findViewById(R.id.effect_root);
        effectViewHolder.imgPanel = itemView.findViewById(R.id.effect_img_panel);
        effectViewHolder.downloadIcon = itemView.findViewById(R.id.download_icon);
        effectViewHolder.progressBar = itemView.findViewById(R.id.progress_bar);
        effectViewHolder.progressText = itemView.findViewById(R.id.download_progress);
        effectViewHolder.primeBadge = itemView.findViewById(R.id.prime_video);
        return effectViewHolder;
    }

    /**
     * Delegates to the base class, which returns 0 for every position, so all rows share one
     * layout and one holder type.
     */
    @Override
    public final int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    /**
     * Item count follows the thumbnail array, so adding an effect means adding its drawable there.
     */
    @Override
    public final int getItemCount() {
        return this.thumbResIds.length;
    }


    /**
     * Plain view cache whose fields are filled by onCreateViewHolder after construction, not by
     * the constructor.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout imgPanel;
        public ImageView downloadIcon;
        public TextView progressText;
        public ImageView primeBadge;
        public RotateLoading progressBar;
        public FrameLayout rootView;
        public ImageView thumbImage;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called from the tap handler on the UI thread only after a downloaded effect's directory has
     * been confirmed to exist.
     */
    public interface OnEffectChangeListener {
        void onEffectSelected(HardCodeData.StickerItem2 item);
    }
}
