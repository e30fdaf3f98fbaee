package com.renvelor.callvideoclown.googlelite.util;

import android.graphics.Bitmap;

/**
 * Metadata for one video, fixed at construction; filePath and episodeFile are stored but have no
 * getter.
 */
public class VideoInfo {
    private String date;
    private String duration;
    private Bitmap thumbnail;
    private String time;
    private String title;
    private String filePath;
    private String episodeFile;

    /**
     * Argument order is filePath, title, date, time, duration, image, episodeFile, which differs
     * from the field order.
     */
    public VideoInfo(String filePath, String title, String date, String time,
                     String duration, Bitmap image, String episodeFile){
        this.filePath=filePath;
        this.title=title;
        this.date=date;
        this.time=time;
        this.duration=duration;
        this.thumbnail=image;
        this.episodeFile=episodeFile;

    }

    public String getDate(){
        return this.date;
    }
    public String getDuration(){
        return this.duration;
    }
    public Bitmap getThumbnail(){
        return this.thumbnail;
    }
    public String getTime(){
        return this.time;
    }
    public String getTitle(){
        return this.title;
    }

}
