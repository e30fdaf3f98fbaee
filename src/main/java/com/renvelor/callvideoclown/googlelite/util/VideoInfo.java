package com.renvelor.callvideoclown.googlelite.util;

import android.graphics.Bitmap;

/**
 * Metadata for one video, fixed at construction; key and hash are stored but have no getter.
 */
public class VideoInfo {
    private String url;
    private String length;
    private Bitmap thumbnail;
    private String category;
    private String title;
    private String key;
    private String hash;

    /**
     * Argument order is key, title, url, category, length, image, hash, which differs from the
     * field order.
     */
    public VideoInfo(String key, String title, String url, String category,
                     String length, Bitmap image, String hash){
        this.key=key;
        this.title=title;
        this.url=url;
        this.category=category;
        this.length=length;
        this.thumbnail=image;
        this.hash=hash;

    }

    public String getUrl(){
        return this.url;
    }
    public String getLength(){
        return this.length;
    }
    public Bitmap getThumbnail(){
        return this.thumbnail;
    }
    public String getCategory(){
        return this.category;
    }
    public String getTitle(){
        return this.title;
    }

}
