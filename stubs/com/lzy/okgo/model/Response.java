/*
 * Stand-in for OkGo's com.lzy.okgo.model.Response (OkGo is not served by Maven Central).
 * Only the members this project calls: the parsed body, the HTTP code, the failure, toString().
 */
package com.lzy.okgo.model;

public final class Response<T> {
    private T body;
    private int code = -1;
    private String message;
    private Throwable exception;

    public static <T> Response<T> success(int code, String message, T body) {
        Response<T> response = new Response<>();
        response.code = code;
        response.message = message;
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(int code, String message, Throwable exception) {
        Response<T> response = new Response<>();
        response.code = code;
        response.message = message;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * Here a code outside 200..299 also counts as failure, while OkGo's Response checks only for
     * an exception.
     */
    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + ", body=" + body
                + (exception == null ? "" : ", exception=" + exception) + "}";
    }
}
