/*
 * Groups a list of wallpapers under one category name, which Gson maps from the keys catname and
 * wallpapersModel.
 */
package com.Free.Music.Ringtones.Download.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallpapersModel {


    @SerializedName("catname")
    @Expose
    private String catname;
    @SerializedName("wallpapersModel")
    @Expose
    private List<WallpapersEntity> wallpapersModel = null;

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public List<WallpapersEntity> getWallpapersModel() {
        return wallpapersModel;
    }

    public void setWallpapersModel(List<WallpapersEntity> wallpapersModel) {
        this.wallpapersModel = wallpapersModel;
    }


}
