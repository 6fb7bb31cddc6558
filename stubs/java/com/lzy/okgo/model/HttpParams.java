/*
 * Stand-in for the HttpParams of OkGo (com.lzy.net:okgo).
 * It keeps request parameters in insertion order; putting a key again replaces its value.
 */
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        // Ignores isReplace; OkGo appends when false.
        params.put(key, value);
    }

    public void put(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value));
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }
}
