/*
 * Stand-in for OkGo, jeasonlzy's HTTP library (com.lzy.net:okgo), built on OkHttp 4.
 * It holds one shared OkHttpClient and starts GET requests.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
