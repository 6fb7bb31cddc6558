/*
 * Stand-in for the Response of OkGo (com.lzy.net:okgo).
 * It carries the parsed body of a successful request.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
