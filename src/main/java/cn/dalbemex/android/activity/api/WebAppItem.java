/*
 * Holds one shortcut for display, with the same name, url and path as WebApp but a loaded Drawable
 * as its icon instead of a resource id; it does no storage of its own.
 */
package cn.dalbemex.android.activity.api;

import android.graphics.drawable.Drawable;

public class WebAppItem {
    private String name;
    private Drawable icon;
    private String url;
    private String path;

    public String getName() {
        return name;
    }

    public void setIcon(Drawable drawable){
        icon = drawable;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Drawable getIcon(){
        return icon;
    }
}
