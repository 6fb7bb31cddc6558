/*
 * Stand-in for the GetRequest of OkGo (com.lzy.net:okgo), built on OkHttp 4.
 * It collects parameters in order, sends the GET on OkGo's shared client and hands a
 * successful body to the callback on the main thread; failures and non-2xx replies are only logged.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> {

    private static final String TAG = "OkGo";

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetRequest<T> params(HttpParams httpParams) {
        params.putAll(httpParams.getParams());
        return this;
    }

    public void execute(StringCallback callback) {
        Request request;
        try {
            request = build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, url + " failed: " + e, e);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, url + " failed: " + e, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        Log.e(TAG, url + " failed: HTTP " + r.code());
                        return;
                    }
                    String body = r.body().string();
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Response<>(body)));
                } catch (IOException e) {
                    Log.e(TAG, url + " failed: " + e, e);
                }
            }
        });
    }

    /** The GET with the parameters in its query. */
    protected Request build() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
