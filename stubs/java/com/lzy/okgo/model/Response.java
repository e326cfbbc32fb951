/* Stand-in for OkGo's response (library not served): the body of a finished call, or the error that ended it. */
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final int code;
    private final Throwable exception;

    private Response(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body, int code) {
        return new Response<>(body, code, null);
    }

    public static <T> Response<T> error(T body, int code, Throwable exception) {
        return new Response<>(body, code, exception);
    }

    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }
}
