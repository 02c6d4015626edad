package com.telmevel.tools.constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telmevel.tools.model.category.Category;
import com.telmevel.tools.model.device.DeviceInfo;
import com.telmevel.tools.model.user.UserInfo;

import java.util.List;

/**
 * Description: 全局配置，心跳返回后更新
 */

public class GlobalAppConfig {

    public static DeviceInfo deviceInfo;

    public static UserInfo userInfo;

    /**
     * Off until the heartbeat turns it on.
     */
    public static Boolean showAd = false;

    public static String admobId;

    public static Boolean mostSafeMode = false;

    public static Boolean showCategory = false;

    public static String homePageUrl = "";

    public static List<Category> categoryList;

    /**
     * The viewer recycles the bitmaps it shows, so they are cached on disk only, never in memory.
     */
    public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build();
}
