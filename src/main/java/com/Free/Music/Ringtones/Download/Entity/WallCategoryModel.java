/*
 * Holds one wallpaper category that Gson fills from the JSON keys catId, catName and catimage.
 * WallCat_Adapter shows catName and appends catimage to its image base URL.
 */
package com.Free.Music.Ringtones.Download.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class  WallCategoryModel {

    @SerializedName("catId")
    @Expose
    private Integer catId;
    @SerializedName("catName")
    @Expose
    private String catName;
    @SerializedName("catimage")
    @Expose
    private String catimage;

    public Integer getCatId() {
        return catId;
    }

    public void setCatId(Integer catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatimage() {
        return catimage;
    }

    public void setCatimage(String catimage) {
        this.catimage = catimage;
    }

}
