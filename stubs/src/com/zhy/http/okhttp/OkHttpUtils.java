// Stand-in for OkHttpUtils of com.zhy:okhttputils: one shared okhttp3 client.
package com.zhy.http.okhttp;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike okhttputils, there are no get or post request builders; only the shared client is
 * exposed.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void setConnectTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder().connectTimeout(timeout, unit).build();
    }

    /** Logs each request and its response code under the tag. */
    public OkHttpUtils debug(final String tag) {
        client = client.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Log.d(tag, request.method() + " " + request.url());
            Response response = chain.proceed(request);
            Log.d(tag, response.code() + " " + request.url());
            return response;
        }).build();
        return this;
    }
}
