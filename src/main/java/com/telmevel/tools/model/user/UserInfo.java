/*
 * Holds the device uuid, install channel and install time that UserUtil.getUserInfo assembles.
 */
package com.telmevel.tools.model.user;

import lombok.Data;
import lombok.ToString;

/**
 * Description: 用户信息
 */

@Data
@ToString
public class UserInfo {
    private String uuid;
    private String channel;
    private Long installTime;
}
