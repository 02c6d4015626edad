/*
 * Carries the server's heartbeat reply (ad unit id, server time, home page, feature switches,
 * categories and a notification), which UserUtil.heartBeat applies to global config.
 */
package com.telmevel.tools.model.response;

import com.telmevel.tools.model.category.Category;
import com.telmevel.tools.model.notification.NotificationItem;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class HeartBeatResp {
    private String admobId;

    private Long timestamp;

    private String homePage;

    /**
     * These switches default to false when the reply omits them.
     */
    private Boolean showCategory = false;

    private Boolean showAd = false;

    private Boolean safeMode = false;

    private Boolean mostSafeMode = false;

    private List<Category> categoryList;

    private NotificationItem notificationItem;

}
