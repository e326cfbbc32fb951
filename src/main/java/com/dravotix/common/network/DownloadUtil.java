package com.dravotix.common.network;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the files of a shop group, one after the other, on a background thread.
 */
public final class DownloadUtil {
    private static DownloadUtil instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DownloadUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUtil(context);
        }
        return instance;
    }

    /**
     * Saves every address in urls into saveDir under its last path segment. The listener hears
     * onDownloadStarted first and, once every file is in place, onDownloadFinished(name, id); both
     * run on the download thread. Then the local broadcast "all_download_successful" (extras
     * "urlGroupName" = name, "flag" = id) tells the editor's filter page. If any file fails, the
     * files of this call are deleted and neither onDownloadFinished nor the broadcast happens.
     */
    public void download(final List<String> urls, final String saveDir, final String name, final String id,
                         final OnDownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadStarted();
                }
                File dir = new File(saveDir);
                try {
                    for (String url : urls) {
                        ResourceDownloadHelper.fetch(url, dir, fileName(url));
                    }
                } catch (Exception e) {
                    for (String url : urls) {
                        new File(dir, fileName(url)).delete();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onDownloadFinished(name, id);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("all_download_successful")
                        .putExtra("urlGroupName", name).putExtra("flag", id));
            }
        });
    }

    private static String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public interface OnDownloadListener {
        void onDownloadStarted();

        void onDownloadFinished(String name, String id);
    }
}
