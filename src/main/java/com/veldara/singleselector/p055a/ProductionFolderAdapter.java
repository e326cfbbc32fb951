/*
 * Lists photo and video folders, filling each row with the folder name, a count label built from
 * localized singular or plural strings, and the first item's file as a cover. Clicking a row
 * stores its current position as selectedPosition and redraws the whole list. It then passes the
 * Folder captured for that row to the listener given through setOnFolderSelectListener.
 */
package com.veldara.singleselector.p055a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldara.singleselector.entry.Folder;
import com.veldara.singleselector.entry.Image;
import com.veldara.singleselector.utils.ImageSingleSelectorUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Folder list whose row 0 is the favourites entry. Its count and cover come from
 * ImageSingleSelectorUtils.favoriteImages, not from its own images.
 */
public final class ProductionFolderAdapter extends RecyclerView.Adapter<ProductionFolderAdapter.FolderViewHolder> {
    private Context context;
    private ArrayList<Folder> folders;
    FolderSelectListener folderSelectListener;
    private LayoutInflater inflater;
    private boolean keepSelection;
    /**
     * Adapter position of the current choice, set by the constructor and then by each row click.
     */
    int selectedPosition;

    public interface FolderSelectListener {
        void onFolderSelected(Folder folder);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView favoriteTag;
        LinearLayout albumText;
        TextView folderName;
        TextView folderSize;
        ImageView thumbnail;

        public FolderViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.iv_image);
            this.folderName = view.findViewById(R.id.tv_folder_name);
            this.folderSize = view.findViewById(R.id.tv_folder_size);
            this.albumText = view.findViewById(R.id.album_text);
            this.favoriteTag = view.findViewById(R.id.favorite_tag);
        }
    }

    /**
     * With z true the caller's index i becomes the starting selection, otherwise it starts at row
     * 0; for example (..., true, 3) starts at 3 and (..., false, 3) starts at 0.
     */
    public ProductionFolderAdapter(Context context, ArrayList<Folder> arrayList, boolean z, int i) {
        this.selectedPosition = 0;
        this.context = context;
        this.folders = arrayList;
        this.inflater = LayoutInflater.from(context);
        this.keepSelection = z;
        if (z) {
            this.selectedPosition = i;
        } else {
            this.selectedPosition = 0;
        }
    }

    @Override
    public final FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.single_adapter_folder, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        ArrayList<Folder> arrayList = this.folders;
        // A null folder list counts as empty, and because the count is then 0 no row is bound, so
        // onBindViewHolder never reads the null list.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public final void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
        ArrayList arrayList;
        Folder folder = this.folders.get(i);
        // Row 0 is treated as the favourites folder whatever it holds. Both branches set the album
        // text and tag visibility, so recycled rows never keep the tag.
        if (i == 0) {
            arrayList = ImageSingleSelectorUtils.favoriteImages;
            folderViewHolder.albumText.setVisibility(View.VISIBLE);
            folderViewHolder.favoriteTag.setVisibility(View.VISIBLE);
        } else {
            arrayList = folder.images;
            folderViewHolder.albumText.setVisibility(View.GONE);
            folderViewHolder.favoriteTag.setVisibility(View.GONE);
        }
        folderViewHolder.folderName.setText(folder.name);
        // The label has three cases by size: none shows a "none" string, one shows "1 " plus the
        // singular string, and more shows, for example, "5 " plus the plural string. Each case
        // uses the video wording only when the folder name equals the localized all_videos string.
        if (arrayList == null || arrayList.isEmpty()) {
            if (folder.name.equals(this.context.getResources().getString(R.string.all_videos))) {
                folderViewHolder.folderSize.setText(this.context.getResources().getString(R.string.none_video));
            } else {
                folderViewHolder.folderSize.setText(this.context.getResources().getString(R.string.none_picture));
            }
            // Clearing the bitmap stops an empty row from showing a cover left over from a
            // recycled holder.
            folderViewHolder.thumbnail.setImageBitmap(null);
        } else if (arrayList.size() == 1) {
            if (folder.name.equals(this.context.getResources().getString(R.string.all_videos))) {
                TextView textView = folderViewHolder.folderSize;
                StringBuilder sb = new StringBuilder();
                sb.append(arrayList.size());
                sb.append(" ");
                sb.append(this.context.getResources().getString(R.string.single_video));
                textView.setText(sb.toString());
            } else {
                TextView textView2 = folderViewHolder.folderSize;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(arrayList.size());
                sb2.append(" ");
                sb2.append(this.context.getResources().getString(R.string.single_picture));
                textView2.setText(sb2.toString());
            }
            Context context = this.context;
            // The cover is the first item's file, loaded with disk caching off, so it is read from
            // the file itself rather than from a cached copy.
            Glide.with(context).load(new File(((Image) arrayList.get(0)).path)).diskCacheStrategy(DiskCacheStrategy.NONE).into(folderViewHolder.thumbnail);
        } else {
            if (folder.name.equals(this.context.getResources().getString(R.string.all_videos))) {
                TextView textView3 = folderViewHolder.folderSize;
                StringBuilder sb3 = new StringBuilder();
                sb3.append(arrayList.size());
                sb3.append(" ");
                sb3.append(this.context.getResources().getString(R.string.more_video));
                textView3.setText(sb3.toString());
            } else {
                TextView textView4 = folderViewHolder.folderSize;
                StringBuilder sb4 = new StringBuilder();
                sb4.append(arrayList.size());
                sb4.append(" ");
                sb4.append(this.context.getResources().getString(R.string.more_picture));
                textView4.setText(sb4.toString());
            }
            Context context2 = this.context;
            Glide.with(context2).load(new File(((Image) arrayList.get(0)).path)).diskCacheStrategy(DiskCacheStrategy.NONE).into(folderViewHolder.thumbnail);
        }
        folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The position is read from the holder at click time rather than captured from i,
                // so it follows rows that have shifted. notifyDataSetChanged rebinds every row
                // before the listener hears of the choice.
                ProductionFolderAdapter.this.selectedPosition = folderViewHolder.getAdapterPosition();
                ProductionFolderAdapter.this.notifyDataSetChanged();
                if (ProductionFolderAdapter.this.folderSelectListener != null) {
                    ProductionFolderAdapter.this.folderSelectListener.onFolderSelected(folder);
                }
            }
        });
    }

    /**
     * Passing null removes the listener; clicks then still update selectedPosition.
     */
    public final void setOnFolderSelectListener(FolderSelectListener folderSelectListener2) {
        this.folderSelectListener = folderSelectListener2;
    }
}
