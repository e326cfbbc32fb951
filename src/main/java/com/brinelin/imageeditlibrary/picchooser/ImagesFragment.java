/*
 * Lists the images of one folder, chosen by the bucket id that BucketsFragment passes in the
 * "bucket" argument, newest modification first. Cursor rows are copied into GridItem objects, then
 * shown in a grid by GalleryAdapter. Tapping an image returns its path, date taken and size to the
 * caller as a RESULT_OK intent and finishes SelectPictureActivity.
 */
package com.brinelin.imageeditlibrary.picchooser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.selsavik.hd.camera.selfie.pro.R;

import java.util.ArrayList;
import java.util.List;

public final class ImagesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gallery, null);
        // 查出该文件夹中的图片，按修改时间降序
        Cursor cursor = getActivity().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{
                Media.DATA, Media.DISPLAY_NAME, Media.DATE_TAKEN, Media.SIZE}, "bucket_id = ?", new String[]{
                String.valueOf(getArguments().getInt("bucket"))}, Media.DATE_MODIFIED
                + " DESC");
        // 将cursor转换成可用的对象List，不然cursor关闭后将不可用
        final List<GridItem> images = new ArrayList<GridItem>(cursor != null ? cursor.getCount() : 0);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Each row's path, display name, date taken and size are copied into a
                    // GridItem, whose path, dateTaken and size fields the click handler reads.
                    images.add(new GridItem(cursor.getString(1), cursor.getString(0), cursor
                            .getString(2),cursor.getLong(3)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        GridView gv = v.findViewById(R.id.grid);
        gv.setAdapter(new GalleryAdapter(getActivity(), images));
        gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectPictureActivity a = (SelectPictureActivity) getActivity();
                String data = images.get(position).path;
                String dateTaken = images.get(position).dateTaken;
                long size = images.get(position).size;
                //返回选择图片的路径、日期和大小
                Intent intent = new Intent();
                // The extra keys imgPath, dateTaken and imageSize are what the result reader must
                // look up.
                intent.putExtra("imgPath", data);
                intent.putExtra("dateTaken", dateTaken);
                intent.putExtra("imageSize",size);
                a.setResult(Activity.RESULT_OK, intent);
                a.finish();
            }
        });
        return v;
    }
}
