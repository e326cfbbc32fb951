/*
 * Builds the picker's folder list from the device's media store on a background thread.
 * loadAllImages reads every image row, then every video row, into one combined list and one
 * video-only list, sorts and reverses both, and passes them to buildFolders. buildFolders puts
 * three fixed folders first, then groups the combined list by each file's parent directory using
 * findOrCreateFolder. The caller gets the result only through FolderCallback, after both queries
 * finish.
 */
package com.veldara.singleselector.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.selsavik.hd.camera.selfie.pro.R;
import com.veldara.singleselector.entry.Folder;
import com.veldara.singleselector.entry.Image;
import com.veldara.singleselector.utils.ImageSingleSelectorUtils;
import com.veldara.singleselector.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

// 选择器的工具方法
public final class ImageModel {

    /**
     * Receives the finished list once per loadAllImages call; its first three entries are always
     * the fixed favorites, all-pictures and all-videos folders.
     */
    public interface FolderCallback {
        void onFoldersLoaded(ArrayList<Folder> folders);
    }



    /**
     * Loads on a fresh thread and calls back on that same thread, not the main thread. On any
     * exception, the callback receives only the fixed folders, all empty.
     */
    public static void loadAllImages(final Context context, final FolderCallback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                ArrayList<Folder> folders;
                try {
                    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = context.getContentResolver();
                    // Path, display name and date added are read from each row; images pass 0
                    // where videos pass their real duration.
                    Cursor query = contentResolver.query(imageUri, new String[]{"_data", "_display_name", "date_added", "_id"}, null, null, "date_added DESC");
                    ArrayList<Image> imgs = new ArrayList<>();
                    ArrayList<Image> videos = new ArrayList<>();
                    // A null cursor is skipped, which leaves the image list empty instead of
                    // failing.
                    if (query != null) {
                        while (query.moveToNext()) {
                            String path = query.getString(query.getColumnIndex("_data"));
                            String name = query.getString(query.getColumnIndex("_display_name"));
                            long timestamp = query.getLong(query.getColumnIndex("date_added"));
                            Image image = new Image(path, timestamp, name, 0);
                            imgs.add(image);
                        }
                        query.close();
                    }

                    // Each video row goes into both lists as two separate Image objects, so the
                    // all-pictures folder and the per-directory folders include videos, while the
                    // video folder holds only videos.
                    Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_display_name", "date_added", "_id",MediaStore.Video.VideoColumns.DURATION}, null, null, "date_added DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                            long timestamp = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

                            Image image = new Image(path, timestamp, name, duration);
                            imgs.add(image);
                            videos.add(new Image(path, timestamp, name, duration));
                        }
                        cursor.close();
                    }
                    // Each list is ordered by Image's own comparison and then reversed, so both
                    // fixed folders share one ordering.
                    Collections.sort(imgs, new Image());
                    Collections.reverse(imgs);
                    Collections.sort(videos, new Image());
                    Collections.reverse(videos);
                    folders = buildFolders(context,imgs,videos);
                } catch (Exception ignored) {
                    folders = buildFolders(context, new ArrayList<Image>(), new ArrayList<Image>());
                }
                callback.onFoldersLoaded(folders);
            }
        }).start();
    }


    /**
     * Searches every folder in the list by exact name, the fixed ones included. When none matches,
     * a new folder is appended and returned, so each distinct name yields one folder.
     */
    private static Folder findOrCreateFolder(String name, ArrayList<Folder> folders) {
        if (!folders.isEmpty()) {
            Iterator<Folder> iter1 = folders.iterator();
            while (iter1.hasNext()) {
                Folder folder = iter1.next();
                if (name.equals(folder.name)) {
                    return folder;
                }
            };
        }
        Folder folder2 = new Folder(name);
        folders.add(folder2);
        return folder2;
    }

    static ArrayList buildFolders(Context context, ArrayList<Image> imgs, ArrayList<Image> videos) {
        ArrayList<Folder> folders = new ArrayList<>();
        // The favorites folder is built from the shared ImageSingleSelectorUtils.favoriteImages
        // list, and the other two from the lists passed in.
        folders.add(new Folder(context.getResources().getString(R.string.my_favorite), ImageSingleSelectorUtils.favoriteImages));
        folders.add(new Folder(context.getResources().getString(R.string.all_pictures), imgs));
        folders.add(new Folder(context.getResources().getString(R.string.all_videos), videos));
        if (!imgs.isEmpty()) {
            int count = imgs.size();
            for (int i = 0; i < count; i++) {
                String path = imgs.get(i).path;
                if (StringUtils.isNotEmptyString(path)) {
                    // The folder is named after the second-to-last path segment. For example,
                    // /storage/emulated/0/DCIM/Camera/a.jpg ends in Camera and a.jpg, so the file
                    // lands in a folder named Camera. A path with no separator gives one segment
                    // and is skipped.
                    String[] pathArr = path.split(File.separator);
                    if (pathArr.length >= 2) {
                        //顶级文件名
                        String folderName = pathArr[pathArr.length - 2];
                        if (StringUtils.isNotEmptyString(folderName)) {
                            Folder folder = findOrCreateFolder(folderName, folders);
                            Image image = imgs.get(i);
                            if (image != null && StringUtils.isNotEmptyString(image.path)) {
                                // A folder made by findOrCreateFolder may start without a list, so
                                // the list is created on first use.
                                if (folder.images == null) {
                                    folder.images = new ArrayList<>();
                                }
                                folder.images.add(image);
                            }
                        }
                    }
                }
                StringUtils.isNotEmptyString("");
            }
        }
        return folders;
    }
}
