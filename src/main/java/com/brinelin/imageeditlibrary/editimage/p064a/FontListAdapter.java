/*
 * Shows a fixed list of typeface icons and lets the user pick one. A font already on the device is
 * selected at once; otherwise it is downloaded first, if the network is available. The selection
 * is a single index, selectedPosition, drawn as a background on the matching row, and each change
 * calls notifyDataSetChanged so the old highlight is cleared on rebind. Results go to a
 * FontSelectListener: onFontSelected with a path from fontPaths for fonts already present, or
 * onFontDownloaded with only the position after a download.
 */
package com.brinelin.imageeditlibrary.editimage.p064a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.loading.RotateLoading;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.brinelin.imageeditlibrary.editimage.resource.download.IResourceDownloadCallback;
import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;
import com.brinelin.imageeditlibrary.editimage.resource.download.TypefaceResourceUtils;

public final class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by the same position as fontIcons. Both arrays hold twelve entries and must stay the
     * same length, because the item count comes from fontIcons alone.
     */
    public String[] fontPaths = {
            "fonts/brookes8.ttf",
            "fonts/firstcrush.ttf",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };
    public int[] fontIcons = {
            R.drawable.typeface_brookes8,
            R.drawable.typeface_firstcrush,
            R.drawable.typeface_agentletouch,
            R.drawable.typeface_agnezlovely,
            R.drawable.typeface_beneathyourbeautiful,
            R.drawable.typeface_bpilialena,
            R.drawable.typeface_cool,
            R.drawable.typeface_crusogp,
            R.drawable.typeface_cutiepatootiehollow,
            R.drawable.typeface_cutiepatootieskinny,
            R.drawable.typeface_deltahey,
            R.drawable.typeface_eutemia
    };
    public Context context;
    FontSelectListener listener;
    /**
     * -1 means no font is selected.
     */
    public int selectedPosition = -1;

    /**
     * onFontSelected gets the position and the matching fontPaths entry, while onFontDownloaded
     * gets only the position, so its receiver must look the font up itself.
     */
    public interface FontSelectListener {
        void onFontSelected(int position, String path);

        void onFontDownloaded(int position);
    }

    public FontListAdapter(Context context, FontSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final int getItemCount() {
        return this.fontIcons.length;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_font_panel, parent, false));
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FontViewHolder fontViewHolder = (FontViewHolder) holder;
        fontViewHolder.icon.setImageResource(this.fontIcons[position]);
        final FontViewHolder fH = fontViewHolder;
        fontViewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context appContext = FontListAdapter.this.context.getApplicationContext();
                // Download state is checked when the icon is clicked, not when it is bound, so a
                // font that finished downloading since the last bind is picked up.
                boolean exists = TypefaceResourceUtils.isTypefaceDownloaded(appContext, position);
                if (exists) {
                    FontListAdapter.this.selectedPosition = position;
                    FontListAdapter.this.notifyDataSetChanged();
                    if (FontListAdapter.this.listener != null) {
                        FontListAdapter.this.listener.onFontSelected(position, FontListAdapter.this.fontPaths[position]);
                    }
                } else if (!ConfigUtils.isNetworkAvailable(appContext)) {
                    // A failure while showing the toast is swallowed, so the click never throws.
                    try {
                        ToastCompat.makeText(FontListAdapter.this.context, "No network").show();
                    } catch (Exception e) {
                    }
                } else {
                    // The typeface is not on the device yet: download it, then select it
                    ResourceDownloadHelper.download(appContext, TypefaceResourceUtils.fontUrls[position], TypefaceResourceUtils.getFontDirectory(appContext), TypefaceResourceUtils.fontFileNames[position], TypefaceResourceUtils.fontFileNames[position], new IResourceDownloadCallback() {
                        @Override
                        public final void onStart() {
                            // The spinner belongs to the holder captured when this row was bound.
                            // The TypefaceResourceUtils arrays are read at the same position, so
                            // they need at least as many entries as fontIcons.
                            fH.loading.startLoading();
                        }

                        @Override
                        public final void onSuccess() {
                            fH.loading.stopLoading();
                            // Selection and refresh work as in the already-downloaded branch, but
                            // the listener is told through onFontDownloaded, not onFontSelected.
                            FontListAdapter.this.selectedPosition = position;
                            FontListAdapter.this.notifyDataSetChanged();
                            if (FontListAdapter.this.listener != null) {
                                FontListAdapter.this.listener.onFontDownloaded(position);
                            }
                        }

                        @Override
                        public final void onFailure() {
                            try {
                                ToastCompat.makeText(FontListAdapter.this.context, "error!").show();
                            } catch (Exception e) {
                            }
                            // The spinner is stopped after the error toast, and the current
                            // selection stays as it was.
                            fH.loading.stopLoading();
                        }
                    });
                }
            }
        });
        // The background is set in both cases because holders are reused; without the else branch,
        // a recycled row would keep an old highlight.
        if (this.selectedPosition == position) {
            fontViewHolder.icon.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        } else {
            fontViewHolder.icon.setBackgroundResource(0);
        }
    }

    public final void clearSelection() {
        // When nothing is selected, or fontIcons is null, the call does nothing and skips a full
        // rebind.
        if (!(this.fontIcons == null || -1 > this.fontIcons.length - 1 || this.selectedPosition == -1)) {
            this.selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * icon shows the typeface preview and takes the click; loading is the spinner run during a
     * download.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public RotateLoading loading;

        public FontViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.font_panel_view);
            this.loading = itemView.findViewById(R.id.loading);
        }
    }
}
