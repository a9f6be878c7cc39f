/*
 * Plain mutable holder with no Gson annotations, filled through its setters. The getters return
 * null for any field that was never set.
 */
package com.garnenor.filmity.data.models;

public class DrawerItems {

    private String path;
    private String title;
    private String type;
    private int res;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRes(int res) {
        this.res = res;
    }

}
