/* Stand-in for OkGo's GET request (library not served): runs the call on its own thread over HttpURLConnection and reports to the callback on the main thread. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetRequest<T> {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                HttpURLConnection connection = null;
                int code = -1;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setInstanceFollowRedirects(true);
                    code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new java.io.IOException("HTTP " + code + " for " + url);
                    }
                    InputStream in = connection.getInputStream();
                    try {
                        T body = callback.convertResponse(in, connection.getContentLengthLong());
                        response = Response.success(body, code);
                    } finally {
                        in.close();
                    }
                } catch (Throwable e) {
                    response = Response.error(null, code, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final Response<T> result = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccessful()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                    }
                });
            }
        }, "OkGo-" + tag);
        thread.start();
    }
}
