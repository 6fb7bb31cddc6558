/*
 * Reply carrying a version string and a url under data; only data has a getter, so the status code
 * and message cannot be read from outside.
 */
package com.example.ershoushebei.bean;

public class VersionBean {
    private int status_code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
