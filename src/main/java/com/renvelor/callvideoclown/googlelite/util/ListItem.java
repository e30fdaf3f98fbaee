/*
 * Plain holder for a list row's title, description and icon. Every field starts null and is set
 * and read only through its matching setter and getter, with no checks.
 */
package com.renvelor.callvideoclown.googlelite.util;

import android.graphics.drawable.Drawable;

public class ListItem {
    private String title;
    private String description;
    private Drawable icon;

    public void setIcon(Drawable icon){
        this.icon = icon;
    }
    public Drawable getIcon(){
        return this.icon;
    }

    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setDescription(String description) {
        this.description = description;

    }
}
