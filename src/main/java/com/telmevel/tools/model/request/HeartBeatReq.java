/*
 * Heartbeat payload holding the time of the last notification shown. Read from
 * SharePreferencesUtil, this is 0 when nothing is stored.
 */
package com.telmevel.tools.model.request;

import lombok.Data;

@Data
public class HeartBeatReq {
    private Long lastNotificationTime;

    public static HeartBeatReq build(Long lastNotificationTime) {
        HeartBeatReq heartBeatReq = new HeartBeatReq();
        heartBeatReq.setLastNotificationTime(lastNotificationTime);
        return heartBeatReq;
    }
}
