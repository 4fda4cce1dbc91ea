/*
 * Holds one ringtone record as Gson reads it from JSON; each field is bound by @SerializedName to
 * the key of the same name, and @Expose keeps it included when Gson is built to skip fields
 * without that annotation.
 */
package com.Free.Music.Ringtones.Download.Online;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ringtone {

@SerializedName("toneId")
@Expose
private Integer toneId;
@SerializedName("toneName")
@Expose
private String toneName;
@SerializedName("catName")
@Expose
private String catName;
@SerializedName("tonePath")
@Expose
private String tonePath;

public Ringtone(Integer toneId, String toneName, String catName, String tonePath) {
this.toneId = toneId;
this.toneName = toneName;
this.catName = catName;
this.tonePath = tonePath;
}

/**
 * Leaves all four fields null, including the boxed toneId; the setters fill them afterwards.
 */
public Ringtone() {
}

public String getCatName() {
return catName;
}

public Integer getToneId() {
return toneId;
}

public String getToneName() {
return toneName;
}

public String getTonePath() {
return tonePath;
}


public void setCatName(String catName) {
this.catName = catName;
}

public void setToneId(Integer toneId) {
this.toneId = toneId;
}

public void setToneName(String toneName) {
this.toneName = toneName;
}

public void setTonePath(String tonePath) {
this.tonePath = tonePath;
}
}
