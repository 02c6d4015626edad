/*
 * Keeps the device's uuid, install time, last notification time and favourites in one private
 * preferences file, with favourites stored as a JSON array of ImageItem. Writes use apply, which
 * updates memory at once and persists in the background, so a read right after a write sees the
 * new value. Unset times read as 0 and an unset uuid reads as null.
 */
package com.telmevel.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.telmevel.tools.model.album.ImageItem;

import java.util.List;

/**
 * Description: 本地存储，未设置的时间为 0
 */

public class SharePreferencesUtil {

    private static final String NAME = "beauty";
    private static final String UUID = "uuid";
    private static final String INSTALL_TIME = "installTime";
    private static final String LAST_NOTIFICATION_TIME = "lastNotificationTime";
    private static final String FAVOURITES = "favourites";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getUuid(Context context) {
        return get(context).getString(UUID, null);
    }

    public static void initUuid(Context context, String uuid) {
        get(context).edit().putString(UUID, uuid).apply();
    }

    public static Long getInstallTime(Context context) {
        return get(context).getLong(INSTALL_TIME, 0);
    }

    public static void initInstallTime(Context context, Long installTime) {
        get(context).edit().putLong(INSTALL_TIME, installTime).apply();
    }

    public static Long getLastNotificationTime(Context context) {
        return get(context).getLong(LAST_NOTIFICATION_TIME, 0);
    }

    public static void setLastNotificationTime(Context context, Long lastNotificationTime) {
        get(context).edit().putLong(LAST_NOTIFICATION_TIME, lastNotificationTime).apply();
    }

    public static List<ImageItem> getFavourites(Context context) {
        // The "[]" default parses to an empty list, so callers can iterate without a null check.
        // Each call parses a new list, which updateFav changes and passes back to setFavourites.
        return JSON.parseArray(get(context).getString(FAVOURITES, "[]"), ImageItem.class);
    }

    public static void setFavourites(Context context, List<ImageItem> favourites) {
        get(context).edit().putString(FAVOURITES, JSON.toJSONString(favourites)).apply();
    }
}
