/*
 * Lists scene names in a RecyclerView as icons. The name that equals the stored "preference_scene"
 * value (default "auto") gets its selectedIconResources drawable, and the others get their
 * iconResources drawable. Each bind also turns the icon toward targetRotation and, when a listener
 * is set, wires a click that refreshes every row and reports the clicked position. The selected
 * look is read from shared preferences on each bind rather than kept in the adapter, so a row
 * changes only when it is rebound after the stored value changes.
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

public final class SceneAdapter extends RecyclerView.Adapter {
  /**
   * Maps each scene name to its normal icon. A name missing here is skipped by onBindViewHolder
   * and gets no icon, rotation or click handler. Every key here also needs a key in
   * selectedIconResources, because that lookup is unboxed to an int without a null check.
   */
  public Map<String, Integer> iconResources = new HashMap<>();
  private Map<String, Integer> selectedIconResources = new HashMap<>();
  private SharedPreferences preferences;
  private List<String> scenes;
  /**
   * Angle in degrees that icons rotate toward on every bind; nothing in this class assigns it, so
   * it keeps its default of 0.
   */
  private float targetRotation;
  private Context context;
  SceneItemClickListener listener;

  public SceneAdapter(Context context, List<String> scenes) {
    this.context = context;
    this.scenes = scenes;
    iconResources.put("action", R.drawable.scn_action);
    iconResources.put("ar", R.drawable.scn_ar);
    iconResources.put("auto", R.drawable.scn_auto);
    iconResources.put("backlight", R.drawable.scn_backlight);
    iconResources.put("beach", R.drawable.scn_beach);
    iconResources.put("candlelight", R.drawable.scn_candlelight);
    iconResources.put("fireworks", R.drawable.scn_fireworks);
    iconResources.put("flowers", R.drawable.scn_flowers);
    iconResources.put("landscape", R.drawable.scn_landscape);
    iconResources.put("night", R.drawable.scn_night);
    iconResources.put("night-portrait", R.drawable.scn_night_portrait);
    iconResources.put("party", R.drawable.scn_party);
    iconResources.put("portrait", R.drawable.scn_portrait);
    iconResources.put("steadyphoto", R.drawable.scn_steadyphoto);
    iconResources.put("snow", R.drawable.scn_snow);
    iconResources.put("sports", R.drawable.scn_sports);
    iconResources.put("sunset", R.drawable.scn_sunset);
    iconResources.put("theatre", R.drawable.scn_theatre);
    selectedIconResources.put("action", R.drawable.scn_action_slt);
    selectedIconResources.put("ar", R.drawable.scn_ar_slt);
    selectedIconResources.put("auto", R.drawable.scn_auto_slt);
    selectedIconResources.put("backlight", R.drawable.scn_backlight_slt);
    selectedIconResources.put("beach", R.drawable.scn_beach_slt);
    selectedIconResources.put("candlelight", R.drawable.scn_candlelight_slt);
    selectedIconResources.put("fireworks", R.drawable.scn_fireworks_slt);
    selectedIconResources.put("flowers", R.drawable.scn_flowers_slt);
    selectedIconResources.put("landscape", R.drawable.scn_landscape_slt);
    selectedIconResources.put("night", R.drawable.scn_night_slt);
    selectedIconResources.put("night-portrait", R.drawable.scn_night_portrait_slt);
    selectedIconResources.put("party", R.drawable.scn_party_slt);
    selectedIconResources.put("portrait", R.drawable.scn_portrait_slt);
    selectedIconResources.put("steadyphoto", R.drawable.scn_steadyphoto_slt);
    selectedIconResources.put("snow", R.drawable.scn_snow_slt);
    selectedIconResources.put("sports", R.drawable.scn_sports_slt);
    selectedIconResources.put("sunset", R.drawable.scn_sunset_slt);
    selectedIconResources.put("theatre", R.drawable.scn_theatre_slt);
    this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SceneAdapter.SceneViewHolder(
        LayoutInflater.from(this.context).inflate(R.layout.item_scene, parent, false));
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    String scene = this.scenes.get(position);
    if (holder instanceof SceneViewHolder && iconResources.get(scene) != null) {
      String currentScene = preferences.getString("preference_scene", "auto");
      if (currentScene.equals(scene)) {
        ((SceneViewHolder) holder).icon.setImageResource(selectedIconResources.get(scene));
      } else {
        ((SceneViewHolder) holder).icon.setImageResource(iconResources.get(scene));
      }
      ImageView imageView = ((SceneViewHolder) holder).icon;
      // turn the short way round
      float difRotation = targetRotation - imageView.getRotation();
      // Wraps the difference into about -181..181 degrees. With targetRotation 90 and a current
      // rotation of -180, the raw 270 becomes -90, ending at -270, which looks the same as 90. A
      // difference of exactly 181 is left as it is.
      if (difRotation > 181f) {
        difRotation -= 360f;
      } else if (difRotation < -181f) {
        difRotation += 360f;
      }
      imageView.animate()
          .rotationBy(difRotation)
          .setDuration(100)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .start();
      // The listener is read at bind time, so one set after a row was bound takes effect only once
      // that row is bound again.
      if (this.listener != null) {
        holder.itemView.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public final void onClick(View view) {
                // This only schedules a rebind of every row, which runs after the handler returns,
                // so the rebind reads the preference value as it stands after onItemClick.
                SceneAdapter.this.notifyDataSetChanged();
                // Passes the position captured when the row was bound, not one looked up at click
                // time.
                SceneAdapter.this.listener.onItemClick(position);
              }
            });
      }
    }
  }

  @Override
  public final int getItemCount() {
    return scenes.size();
  }

  class SceneViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;

    SceneViewHolder(View view) {
      super(view);
      icon = view.findViewById(R.id.iv_scene);
    }
  }

  public final void setOnItemClickListener(SceneItemClickListener listener) {
    this.listener = listener;
  }

  public interface SceneItemClickListener {
    void onItemClick(int position);
  }
}
