/*
 * At process start, loads the stored user info into the shared GlobalAppConfig, calls
 * UserUtil.getUuid only when that info has no uuid, calls the heartbeat, and then sets up the
 * image loader. updateDeviceInfo stands apart from this: given an activity, it records the package
 * name, version name and screen width in GlobalAppConfig.deviceInfo.
 */
package com.telmevel.beauty.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.device.DeviceInfo;
import com.telmevel.tools.util.LogUtil;
import com.telmevel.tools.util.UserUtil;

/**
 * desc: 启动时读取用户信息，首次运行获取 uuid，发送心跳并初始化图片加载
 */
public class BeautyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // userInfo must be set before the uuid check below, and BaseReq.build later reads the uuid
        // and channel from it.
        GlobalAppConfig.userInfo = UserUtil.getUserInfo(this);
        if (GlobalAppConfig.userInfo.getUuid() == null) {
            UserUtil.getUuid(this);
        }
        UserUtil.heartBeat(this);
        DisplayImageOptions listImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // These defaults cache list images in memory and on disk, while the viewer uses
        // GlobalAppConfig.displayImageOptions with memory caching off.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(listImageOptions)
                .build());
    }

    public static void updateDeviceInfo(Activity activity) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setPackageName(activity.getPackageName());
        // A missing package is only logged, which leaves versionName unset, and the screen width
        // is still recorded.
        try {
            deviceInfo.setVersionName(activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(e);
        }
        deviceInfo.setScreenWidth(activity.getResources().getDisplayMetrics().widthPixels);
        GlobalAppConfig.deviceInfo = deviceInfo;
    }
}
