/*
 * RecyclerView adapter that shows each path in imagePaths as a Glide-loaded thumbnail with a
 * cancel icon. The list is assigned from outside and shared with the feedback activity. A cancel
 * tap removes that path, refreshes the grid and sends the local "refresh_image_path" broadcast so
 * the activity reads the list again.
 */
package com.brivolor.library.code.feedback;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class FeedBackImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Null until assigned from outside; while null, getItemCount reports zero rows.
	 */
	ArrayList<String> imagePaths ;
	Context context ;
	
	private LayoutInflater inflater ;
	
	
	public FeedBackImageAdapter(Context context){
		this.context = context ;
		inflater = LayoutInflater.from(context) ;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		ImageViewHolder viewHolder = null ;
		View view = inflater.inflate(R.layout.feedback_adapter_images_item, parent, false) ;
		viewHolder = new ImageViewHolder(view) ;
		return viewHolder ;
		
	}	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) 
	{
		ImageViewHolder viewHolder = (ImageViewHolder)holder ;
		// thumbnail(0.5f) shows a half-size version first, and dontAnimate skips Glide's fade-in.
		Glide.with(context).load(imagePaths.get(position)).dontAnimate().thumbnail(0.5f).into(viewHolder.imageView);
		viewHolder.cancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Uses the position captured at this bind; notifyDataSetChanged then rebinds every
				// row, so each remaining listener receives its new index.
				imagePaths.remove(position) ;
				notifyDataSetChanged() ;
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_image_path"));
			}
		});
	}

	@Override
	public int getItemCount() {
		if(imagePaths == null)
		{
			return 0 ;
		}
		return imagePaths.size();
	}

	
	static class ImageViewHolder extends RecyclerView.ViewHolder
	{
		ImageView imageView ;
		ImageView cancelImage ;
		public ImageViewHolder(View itemView) 
		{
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_image);
			cancelImage = itemView.findViewById(R.id.cacel_image);
		}
	}
	

}
