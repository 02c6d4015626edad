package com.telmevel.tools.requests;

import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.response.BaseResp;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 相册请求
 */

public interface AlbumRetrofit {

    /**
     * description: 分页获取相册，category 为空时取全部
     */
    @GET("album/list")
    Observable<BaseResp<List<AlbumItem>>> list(@Query("category") String category, @Query("page") Integer page);
}
