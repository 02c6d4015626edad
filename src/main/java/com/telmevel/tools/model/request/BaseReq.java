/*
 * Request envelope that wraps any payload with the uuid and channel, read from
 * GlobalAppConfig.userInfo at build time.
 */
package com.telmevel.tools.model.request;

import com.telmevel.tools.constants.GlobalAppConfig;

import lombok.Data;

/**
 * Description: 请求体，带上用户的 uuid 和渠道
 */
@Data
public class BaseReq<T> {
    private String uuid;
    private String channel;
    private T data;

    /**
     * userInfo must already be set, as BeautyApplication.onCreate does. Before a uuid arrives, a
     * null uuid is copied as it is.
     */
    public static <T> BaseReq<T> build(T data) {
        BaseReq<T> baseReq = new BaseReq<>();
        baseReq.setUuid(GlobalAppConfig.userInfo.getUuid());
        baseReq.setChannel(GlobalAppConfig.userInfo.getChannel());
        baseReq.setData(data);
        return baseReq;
    }
}
