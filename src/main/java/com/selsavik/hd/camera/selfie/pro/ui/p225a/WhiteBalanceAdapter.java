/*
 * Shows white balance names in a RecyclerView as icons. The name equal to the stored
 * "preference_white_balance" value (default "auto") gets its selectedIconResources drawable and
 * the others get their iconResources drawable. Binding also turns each icon toward targetRotation
 * along the shorter direction and, if a listener is present, attaches a click that refreshes all
 * rows and passes the bound position to it.
 */
package com.selsavik.hd.camera.selfie.pro.ui.p225a;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WhiteBalanceAdapter extends RecyclerView.Adapter {
  /**
   * Names without an entry here get no icon, rotation or click handler when bound. Each key must
   * also exist in selectedIconResources, because that lookup is unboxed to an int.
   */
  public Map<String, Integer> iconResources = new HashMap<>();
  private Map<String, Integer> selectedIconResources = new HashMap<>();
  private List<String> whiteBalances;
  private SharedPreferences preferences;
  /**
   * Rotation target in degrees; no code in this class writes it, so it stays 0.
   */
  private float targetRotation;
  private Context context;
  WhiteBalanceItemClickListener listener;

  public WhiteBalanceAdapter(Context context, List<String> whiteBalances) {
    this.context = context;
    this.whiteBalances = whiteBalances;
    iconResources.put("auto", R.drawable.wb_auto);
    iconResources.put("cloudy-daylight", R.drawable.wb_cloudy_daylight);
    iconResources.put("daylight", R.drawable.wb_daylight);
    iconResources.put("incandescent", R.drawable.wb_incandescent);
    iconResources.put("manual-cct", R.drawable.wb_manual_cct);
    iconResources.put("shade", R.drawable.wb_shade);
    iconResources.put("twilight", R.drawable.wb_twilight);
    iconResources.put("warm-fluorescent", R.drawable.wb_warm_fluorescent);
    selectedIconResources.put("auto", R.drawable.wb_auto_slt);
    selectedIconResources.put("cloudy-daylight", R.drawable.wb_cloudy_daylight_slt);
    selectedIconResources.put("daylight", R.drawable.wb_daylight_slt);
    selectedIconResources.put("incandescent", R.drawable.wb_incandescent_slt);
    selectedIconResources.put("manual-cct", R.drawable.wb_manual_cct_slt);
    selectedIconResources.put("shade", R.drawable.wb_shade_slt);
    selectedIconResources.put("twilight", R.drawable.wb_twilight_slt);
    selectedIconResources.put("warm-fluorescent", R.drawable.wb_warm_fluorescent_slt);
    this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new WhiteBalanceAdapter.WhiteBalanceViewHolder(
            LayoutInflater.from(this.context)
            .inflate(R.layout.item_white_balance, parent, false));
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof WhiteBalanceViewHolder) {
      String whiteBalance = this.whiteBalances.get(position);
      if (iconResources.get(whiteBalance) != null) {
        // Read on each bind, so the highlighted row follows the stored preference rather than any
        // adapter state.
        String currentWB = preferences.getString("preference_white_balance", "auto");
        if (currentWB.equals(whiteBalance)) {
          ((WhiteBalanceViewHolder) holder)
              .icon
              .setImageResource(selectedIconResources.get(whiteBalance));
        } else {
          ((WhiteBalanceViewHolder) holder).icon.setImageResource(iconResources.get(whiteBalance));
        }
        ImageView imageView = ((WhiteBalanceViewHolder) holder).icon;
        float currentRotation = imageView.getRotation();
        // turn the short way round
        float difRotation = targetRotation - currentRotation;
        // With targetRotation 0 and the icon at 270, the difference -270 is below -181, so 360 is
        // added and the icon turns +90 to 360, the same as 0.
        if (difRotation > 181f) {
          difRotation -= 360f;
        } else if (difRotation < -181f) {
          difRotation += 360f;
        }
        // Each bind starts a new 100 ms animation that adds the computed amount to the rotation
        // the view has when the animation starts.
        imageView.animate()
            .rotationBy(difRotation)
            .setDuration(100)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .start();
        // A listener assigned after binding reaches a row only when that row is bound again.
        if (listener != null) {
          holder.itemView.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                  // The refresh only schedules rebinding, which happens after onItemClick returns,
                  // so every row re-reads the preference as it is then.
                  WhiteBalanceAdapter.this.notifyDataSetChanged();
                  WhiteBalanceAdapter.this.listener.onItemClick(position);
                }
              });
        }
      }
    }
  }

  @Override
  public final int getItemCount() {
    return this.whiteBalances.size();
  }

  class WhiteBalanceViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;

    WhiteBalanceViewHolder(View view) {
      super(view);
      icon = view.findViewById(R.id.iv_white_balance);
    }
  }

  public final void setOnItemClickListener(WhiteBalanceItemClickListener listener) {
    this.listener = listener;
  }

  public interface WhiteBalanceItemClickListener {
    void onItemClick(int position);
  }
}
