/*
 * Feeds a picker GridView from a list of GridItem, either folders or single images. The type of
 * the first item picks the row layout for every position: a BucketItem list gets an icon with a
 * label, and any other list gets a bare ImageView. Thumbnails load from the file path through
 * Glide with full disk caching, and reused views are recycled.
 */
package com.brinelin.imageeditlibrary.picchooser;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

final class GalleryAdapter extends BaseAdapter {
	private final List<GridItem> items;
	private final LayoutInflater inflater;
	private final Context context;

	public GalleryAdapter(Context context, List<GridItem> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the item's hash code, so it is not guaranteed unique or stable across lists.
		return items.get(i).hashCode();
	}

	/**
	 * 文件夹项的重用类
	 *
	 */
	static class GalleryViewHolder {
		ImageView icon;
		TextView label;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View v = view;
		// 处理BucketItem
		if (items.get(0) instanceof BucketItem) {
			GalleryViewHolder holder;
			if (v == null) {
				v = inflater.inflate(R.layout.bucketitem, null);
				holder = new GalleryViewHolder(); // 重用
				holder.icon = v.findViewById(R.id.icon);
				holder.label = v.findViewById(R.id.text);
				v.setTag(holder);
			} else {
				holder = (GalleryViewHolder) v.getTag();
			}
			// 每项开头
			BucketItem bucket = (BucketItem) items.get(i);
			// Example: imageCount 3 shows the name followed by " - " and the images string
			// formatted with 3; a count of 0 or 1 shows only the name.
			holder.label
					.setText(bucket.imageCount > 1 ? bucket.name + " - "
							+ context.getString(R.string.images, bucket.imageCount)
							: bucket.name);
			// The path is turned into a file URI so Glide reads it from local storage.
			Glide.with(context).load(Uri.parse("file://" + bucket.path))
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
		} else {
			// 处理ImageItem
			ImageView imageView;
			if (v == null) {
				imageView = (ImageView) inflater.inflate(R.layout.imageitem, null);
			} else {
				imageView = (ImageView)v;
			}
			Glide.with(context).load(Uri.parse("file://" + items.get(i).path))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);
			v = imageView;
		}
		return v;
	}
}
