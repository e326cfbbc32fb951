/*
 * Lists downloaded sticker names in a RecyclerView and loads each item's PNG preview with Glide
 * from one of two remote bases, chosen by NetWorkUtils.cnMode. Tapping an item opens a
 * confirmation dialog. Confirming deletes that sticker's file under
 * DemoConstants.getOnlineEffectDir(), removes the name from the list, refreshes every row and
 * sends local broadcasts so that other screens can update. The adapter reads and changes the list
 * object passed to its constructor directly.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravotix.common.p063d.SecretUtils;
import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.brivolor.library.code.util.NetWorkUtils;

import java.io.File;
import java.util.ArrayList;

public final class ManageStickerAdapter extends RecyclerView.Adapter<ManageStickerAdapter.StickerViewHolder> {

    Context context;

    /**
     * Each name is used as the file name under the online effect directory and, with ".png" added,
     * as the preview name on the remote base.
     */
    ArrayList<String> stickers;

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
        }
    }

    /**
     * Holds the position captured at bind time; after a deletion notifyDataSetChanged rebinds
     * every visible row, so each row gets a listener with its new position.
     */
    final class DeleteClickListener implements View.OnClickListener {
        final int position;

        DeleteClickListener(int i) {
            this.position = i;
        }

        public final void onClick(View view) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setMessage( "Delete the selected sticker ?");
            builder.setPositiveButton(R.string.delete, null).setNegativeButton(R.string.cancel, null);
            final android.app.AlertDialog create = builder.create();
            create.setOnShowListener(new DialogInterface.OnShowListener() {
                public final void onShow(DialogInterface dialogInterface) {
                    // -1 and -2 are the positive and negative buttons; these exist only once the
                    // dialog is showing, which is why they are set up in the OnShowListener.
                    Button button = create.getButton(-1);
                    button.setTextColor(-1207793);
                    // A listener set on the button itself replaces the builder's default, which
                    // would dismiss the dialog first; here the dialog is dismissed only after the
                    // delete succeeds.
                    button.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            try {
                                if (stickers.size() > 0) {
                                    // The file path uses the bare sticker name with no extension,
                                    // unlike the preview URL, which adds ".png".
                                    FileUtils.delete( new File(DemoConstants.getOnlineEffectDir() + File.separator + stickers.get(DeleteClickListener.this.position)));
                                    stickers.remove(DeleteClickListener.this.position);
                                    notifyDataSetChanged();
                                    create.dismiss();
                                    // update_download_stickers is sent only when the last sticker
                                    // is removed, while update_sticker_state is sent after every
                                    // deletion.
                                    if (stickers.size() == 0) {
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_download_stickers"));
                                    }
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_sticker_state"));
                                }
                            } catch (Exception e) {
                                // A failure in the delete or the remove, such as a position past
                                // the end of the list, only closes the dialog and sends no
                                // broadcast.
                                create.dismiss();
                            }
                        }
                    });
                    Button button1 = create.getButton(-2);
                    button1.setTextColor(-1207793);
                    button1.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            create.dismiss();
                        }
                    });
                }
            });
            create.setCancelable(true);
            // Back closes the dialog, but a tap outside it does not.
            create.setCanceledOnTouchOutside(false);
            // If show throws, for example when the context no longer has a live window, the
            // exception is swallowed and the tap does nothing.
            try {
                create.show();
            } catch (Exception e) {
            }
        }
    }

    public final void onBindViewHolder( StickerViewHolder stickerViewHolder, final int i) {
        RequestBuilder load;
        if (stickers.size() > 0) {
            if (NetWorkUtils.cnMode) {
                // Each bind gets the base URL from SecretUtils.decrypt and requests the sticker's
                // PNG, cached with every disk strategy, showing ic_smile while it loads and if it
                // fails.
                RequestBuilder<Drawable> load2 = Glide.with(context).load(SecretUtils.decrypt("Exc3NIEOw7r76afAIELGp9uzRl/hcgBFp/kBD7aTgbJrCHYk2VFGtUOlwUtkQ7mUxiPZjIqOGSCtDfNcIr4QMJ==") + File.separator + stickers.get(i) + ".png");
                 // thumbnail(0.2f) first shows the image at one fifth of its size while the full
                 // image loads.
                 load = load2.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder( R.drawable.ic_smile).error( R.drawable.ic_smile).thumbnail(0.2f);
            } else {
                RequestBuilder<Drawable> load3 = Glide.with(context).load(SecretUtils.decrypt("g4nnYkYjsNws1rABvRWBUh/U0XgJbYRTDiImPgw7rJXLNGuJXKPKPermVf6W8XfYAgkVI8qbxLc=") + File.separator + stickers.get(i) + ".png");
                load = load3.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder( R.drawable.ic_smile).error( R.drawable.ic_smile).thumbnail(0.2f);
            }
            load.into(stickerViewHolder.imageView);
            // A new listener is attached on every bind, so a recycled row never keeps an old
            // position.
            stickerViewHolder.itemView.setOnClickListener( new DeleteClickListener(i));
        }
    }

    public ManageStickerAdapter(Context context, ArrayList<String> stickers) {
        this.context = context;
        this.stickers = stickers;

    }

    public final int getItemCount() {
        return this.stickers.size();
    }

    public final StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StickerViewHolder(LayoutInflater.from(this.context).inflate( R.layout.manage_sticker_adapter_item, viewGroup, false));
    }
}
