/*
 * Declares three Retrofit GET endpoints under the base URL: the ringtone list, the wallpapers of
 * the category named in the path, and the full wallpaper category list.
 */
package com.Free.Music.Ringtones.Download.Online;

import com.Free.Music.Ringtones.Download.Entity.WallCategoryModel;
import com.Free.Music.Ringtones.Download.Entity.WallpapersEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RetrofitAPI {
    @GET("getringtones/")
    Call<List<Data_Model>> getRingtones();

    @GET("getCatWiseWall/{catname}/")
    Call<ArrayList<WallpapersEntity>> getWallpapers(@Path("catname") String catname);

    @GET("getallcat/")
    Call<List<WallCategoryModel>> getWallCat();
}
