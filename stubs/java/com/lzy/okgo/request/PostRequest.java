/*
 * Stand-in for the PostRequest of OkGo (com.lzy.net:okgo), built on OkHttp 4.
 * It sends its parameters as a form body (application/x-www-form-urlencoded), not in the URL;
 * the rest is GetRequest's.
 */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> extends GetRequest<T> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
