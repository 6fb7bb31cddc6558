/*
 * Reply holding a status code, a message and, under data, a list of areas. Each ListBean pairs an
 * area id and name with a selected flag, which is changed through setSelected and read by
 * AddressCityAdapter to colour the row red.
 */
package com.example.ershoushebei.bean;

import java.util.List;

public class CityBean {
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
            private String areaid;
            private String areaname;
            private boolean selected; //是否选中

            public String getAreaid() {
                return areaid;
            }

            public String getAreaname() {
                return areaname;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
