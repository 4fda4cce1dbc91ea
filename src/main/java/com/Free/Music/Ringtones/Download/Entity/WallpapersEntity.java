/*
 * Holds one wallpaper as Gson parses it, with the JSON keys given by each @SerializedName: an id,
 * a name, an image path, a thumbnail path and a category string. Any field whose key is absent
 * from the JSON stays null.
 */
package com.Free.Music.Ringtones.Download.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WallpapersEntity {

    @SerializedName("wall_id")
    @Expose
    private Integer wall_id;
    @SerializedName("wall_name")
    @Expose
    private String wall_name;
    @SerializedName("wall_image")
    @Expose
    private String wall_image;
    @SerializedName("wall_thumb")
    @Expose
    private String wall_thumb;
    @SerializedName("wallcat")
    @Expose
    private String wallcat;

    public Integer getWall_id() {
        return wall_id;
    }

    public void setWall_id(Integer wall_id) {
        this.wall_id = wall_id;
    }

    public String getWall_name() {
        return wall_name;
    }

    public void setWall_name(String wall_name) {
        this.wall_name = wall_name;
    }

    public String getWall_image() {
        return wall_image;
    }

    public void setWall_image(String wall_image) {
        this.wall_image = wall_image;
    }

    public String getWall_thumb() {
        return wall_thumb;
    }

    public void setWall_thumb(String wall_thumb) {
        this.wall_thumb = wall_thumb;
    }

    public String getWallcat() {
        return wallcat;
    }

    public void setWallcat(String wallcat) {
        this.wallcat = wallcat;
    }

}
