package com.telmevel.tools.requests;

import com.telmevel.tools.model.request.BaseReq;
import com.telmevel.tools.model.request.HeartBeatReq;
import com.telmevel.tools.model.response.BaseResp;
import com.telmevel.tools.model.response.HeartBeatResp;
import com.telmevel.tools.model.response.UuidResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Description: 用户信息请求
 */

public interface UserRetrofit {

    /**
     * description: 获取用户UUID
     */
    @POST("user/uuid")
    Observable<BaseResp<UuidResp>> getUuid(@Body BaseReq<String> module);


    /**
     * description: 心跳
     */
    @POST("user/heartBeat")
    Observable<BaseResp<HeartBeatResp>> heartBeat(@Body BaseReq<HeartBeatReq> module);
}
