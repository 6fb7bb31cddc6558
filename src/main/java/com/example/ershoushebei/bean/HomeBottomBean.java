/*
 * Reply wrapping, under data, a list of title and url pairs, along with a status code and a
 * message. Only the status code and data have getters, so the message cannot be read from outside.
 */
package com.example.ershoushebei.bean;

import java.util.List;

public class HomeBottomBean {
    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
