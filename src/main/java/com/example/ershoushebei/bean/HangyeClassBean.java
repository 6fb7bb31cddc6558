/*
 * Holds one industry category's display name and id; HangYeCalssAdapter shows the name in each
 * row.
 */
package com.example.ershoushebei.bean;

public class HangyeClassBean {
    private String hangyeClass;
    private  String id;

    public String getHangyeClass() {
        return hangyeClass;
    }

    public void setHangyeClass(String hangyeClass) {
        this.hangyeClass = hangyeClass;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
