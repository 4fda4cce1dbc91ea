/*
 * Pairs a category name with its list of Ringtone items. Gson can fill it from the keys catName
 * and ringtones, or it can be built directly through the constructor.
 */
package com.Free.Music.Ringtones.Download.Online;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data_Model {


    @SerializedName("catName")
    @Expose
    private String catName;
    @SerializedName("ringtones")
    @Expose
    private ArrayList<Ringtone> ringtones = null;

    public Data_Model(String catName, ArrayList<Ringtone> ringtones) {
        this.catName = catName;
        this.ringtones = ringtones;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public ArrayList<Ringtone> getRingtones() {
        return ringtones;
    }

    public void setRingtones(ArrayList<Ringtone> ringtones) {
        this.ringtones = ringtones;
    }

}
