/* Stand-in for the OkGo download library (not served): builds GET requests that request/GetRequest runs over HttpURLConnection. */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public final class OkGo {
    private OkGo() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
