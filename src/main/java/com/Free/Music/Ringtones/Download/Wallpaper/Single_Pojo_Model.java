/*
 * Holds three string values for a wallpaper item (the wallpaper, an image name and a thumbnail)
 * behind plain getters and setters. It implements Serializable, so instances can go through Java
 * object serialization.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import java.io.Serializable;

public class Single_Pojo_Model implements Serializable {
    private String wallpaper;
    private String image_name;
    private String thumbnail;

    public String getImage_name() {
        return image_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }


}
