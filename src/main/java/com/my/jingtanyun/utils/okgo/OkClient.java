/*
 * Sends JSON POST requests through one shared OkHttp client and turns each answer into an OkGo
 * Response holding the parsed body. post serializes the body, newRequest adds the token header,
 * and the request is enqueued with an EntityCallBack as OkHttp's Callback. That callback reads and
 * parses the answer on OkHttp's thread, then posts onSuccess or onError to the main looper.
 */
package com.my.jingtanyun.utils.okgo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求: 以JSON提交, 应答解析为 Result / ListResult, 回调在主线程
 */
public class OkClient {

    private static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkClient instance;
    /**
     * Also used by UploadFileWithDialog through getClient, so uploads get the same timeouts: 15 s
     * to connect, 30 s per read, 60 s per write.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Lazily creates the single instance; synchronized stops two first callers from each building
     * a client.
     */
    public static synchronized OkClient getInstance() {
        if (instance == null) {
            instance = new OkClient();
        }
        return instance;
    }

    OkHttpClient getClient() {
        return client;
    }

    public <T, E> void post(String url, JSONObject body, EntityCallBack<T, E> callBack) {
        // The callback's onFailure or onResponse runs on an OkHttp worker thread, not on the
        // caller's thread.
        Request request = newRequest(url).post(RequestBody.create(MEDIA_JSON, body.toJSONString())).build();
        client.newCall(request).enqueue(callBack);
    }

    static Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        // The token is read on every request, so a token that is set later applies to the next
        // call; while it is null the header is left off.
        String token = MyApplication.getInstance().getTokenId();
        if (token != null) {
            builder.header("token", token);
        }
        return builder;
    }

    /**
     * @param <T> Result&lt;E&gt; 或 ListResult&lt;E&gt;, 由子类的泛型参数决定
     * @param <E> data 的类型
     */
    public abstract static class EntityCallBack<T, E> implements Callback {
        /**
         * Shared by all callbacks; it moves every result from OkHttp's thread to the UI thread.
         */
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        protected Context context;
        protected Class<E> clazz;

        public EntityCallBack(Context context, Class<E> clazz) {
            this.context = context;
            this.clazz = clazz;
        }

        public void onSuccess(Response<T> response) {
        }

        public void onError(Response<T> response) {
            LogUtil.e("OkClient", "request error: " + response);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Failures with no HTTP answer, such as a refused connection or a timeout, are
            // reported with code -1.
            deliverError(-1, e.getMessage(), e);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                String json = response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx status skips parsing; for example, a 404 is delivered as code 404
                    // with an IOException "HTTP 404".
                    deliverError(response.code(), response.message(), new IOException("HTTP " + response.code()));
                    return;
                }
                // A malformed body throws here, so it reaches the catch and becomes an error
                // instead of a success.
                final Response<T> result = Response.success(response.code(), response.message(), parse(json));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(result);
                    }
                });
            } catch (Exception e) {
                deliverError(response.code(), response.message(), e);
            } finally {
                // Runs on every path, including the early return for error statuses, so the
                // connection is always released.
                response.close();
            }
        }

        void deliverError(int code, String message, Throwable e) {
            final Response<T> result = Response.error(code, message, e);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onError(result);
                }
            });
        }

        /**
         * 按子类声明的 T (如 Result&lt;LoginInfo&gt;) 解析应答
         */
        T parse(String json) {
            // Walks up to the first parameterized superclass and takes its first type argument.
            // For example, an anonymous EntityCallBack<Result<LoginInfo>, LoginInfo> subclass
            // gives Result<LoginInfo>, which fastjson parses as the full generic type.
            Type type = getClass().getGenericSuperclass();
            while (!(type instanceof ParameterizedType)) {
                type = ((Class<?>) type).getGenericSuperclass();
            }
            return JSON.parseObject(json, ((ParameterizedType) type).getActualTypeArguments()[0]);
        }
    }
}
