/*
 * One home navigation entry with its display name, image address and page url, each used by
 * HomeClassAdapter.
 */
package com.example.ershoushebei.bean;

public class HomeClassBean {
    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
