/* Stand-in for OkGo's callback contract (library not served): turns the open connection into a result and hears how the call ended, on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.InputStream;

public interface Callback<T> {
    /** Runs on the download thread: reads the response body into the result. */
    T convertResponse(InputStream body, long contentLength) throws Exception;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
