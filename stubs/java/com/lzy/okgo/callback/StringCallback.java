/*
 * Stand-in for the StringCallback of OkGo (com.lzy.net:okgo).
 * It receives the body of a successful request as a string; there is no error callback.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);
}
