package com.brinelin.imageeditlibrary.editimage.resource.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the editor's resource packs (fonts, tags, frames, textures, art and halo filters,
 * backgrounds) from the resource server named by R.string.resource_server_url.
 */
public final class ResourceDownloadHelper {
    private static final Set<String> running = new HashSet<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ResourceDownloadHelper() {
    }

    /**
     * The resource server's address without a trailing '/', or "" when no context is at hand
     * (every download then fails).
     */
    public static String getServerUrl(Context context) {
        Context c = context != null ? context : CameraApplication.getAppContext();
        if (c == null) {
            return "";
        }
        String url = c.getString(R.string.resource_server_url);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Address of a path on the resource server, e.g. "fonts/cool.ttf".
     */
    public static String getResourceUrl(String path) {
        return getServerUrl(null) + "/" + path;
    }

    /**
     * Fetches url into dir/fileName. A ".zip" is unpacked into dir and then deleted. key names the
     * download; while one with the same key is running, a second call does nothing.
     */
    public static void download(Context context, final String url, final String dir, final String fileName,
                                final String key, final IResourceDownloadCallback callback) {
        synchronized (running) {
            if (!running.add(key)) {
                return;
            }
        }
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                File target = null;
                try {
                    target = fetch(url, new File(dir), fileName);
                    if (fileName.toLowerCase().endsWith(".zip")) {
                        unzip(target, new File(dir));
                        target.delete();
                    }
                    ok = true;
                } catch (Exception e) {
                    // a pack that cannot be unpacked is not left behind as if it were the download
                    if (target != null && fileName.toLowerCase().endsWith(".zip")) {
                        target.delete();
                    }
                    ok = false;
                }
                final boolean success = ok;
                synchronized (running) {
                    running.remove(key);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }, "resource-download-" + key).start();
    }

    /**
     * Writes the body of url to dir/fileName through a ".part" file, so a broken download leaves
     * no file under the final name.
     */
    public static File fetch(String url, File dir, String fileName) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, fileName);
        File partial = new File(dir, fileName + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            partial.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        if (target.exists()) {
            target.delete();
        }
        if (!partial.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
        return target;
    }

    /**
     * Unpacks zip into dir. An entry that would land outside dir fails the whole unpack, and is
     * never written.
     */
    public static void unzip(File zip, File dir) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        java.util.zip.ZipFile entries = new java.util.zip.ZipFile(zip);
        try {
            for (java.util.Enumeration<? extends ZipEntry> e = entries.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                if (!(new File(dir, name).getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("Invalid zip entry " + name);
                }
            }
        } finally {
            entries.close();
        }
        ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!(out.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("Invalid zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(in, os);
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * True when dir exists and holds at least one file that is not a partial download.
     */
    public static boolean hasFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".part")) {
                return true;
            }
        }
        return false;
    }
}
