/* Stand-in for OkGo's file callback (library not served): writes the response body to destDir/destName. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback implements Callback<File> {
    private final String destDir;
    private final String destName;

    public FileCallback(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File convertResponse(InputStream body, long contentLength) throws Exception {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        File file = new File(dir, destName);
        File partial = new File(dir, destName + ".part");
        OutputStream out = new FileOutputStream(partial);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        if (file.exists()) {
            file.delete();
        }
        if (!partial.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
        return file;
    }

    @Override
    public void onError(Response<File> response) {
    }
}
