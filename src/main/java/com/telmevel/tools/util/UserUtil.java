/*
 * Gathers local user data and talks to the user endpoints. getUserInfo builds a UserInfo from
 * preferences and manifest metadata, and getUuid fetches a server uuid and stores it. heartBeat
 * sends the last notification time and applies the reply to GlobalAppConfig, preferences and the
 * notification bar. Both requests run on the io scheduler and deliver results on the main thread
 * through BaseObserver. The getUuid callback, and the heartBeat callback when no install time is
 * stored, write to GlobalAppConfig.userInfo, which therefore must already be set.
 */
package com.telmevel.tools.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.handler.BaseObserver;
import com.telmevel.tools.model.category.Category;
import com.telmevel.tools.model.notification.NotificationItem;
import com.telmevel.tools.model.request.BaseReq;
import com.telmevel.tools.model.request.HeartBeatReq;
import com.telmevel.tools.model.response.BaseResp;
import com.telmevel.tools.model.response.HeartBeatResp;
import com.telmevel.tools.model.response.UuidResp;
import com.telmevel.tools.model.user.UserInfo;
import com.telmevel.tools.requests.RetrofitRequest;
import com.telmevel.tools.requests.UserRetrofit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Description: 获取用户信息，并发送心跳包
 */

public class UserUtil {

    public static UserInfo getUserInfo(Context context) {
        UserInfo userInfo = new UserInfo();
        // Before the first successful heartbeat stores it, this is whatever the preferences hold.
        Long installTime = SharePreferencesUtil.getInstallTime(context);
        userInfo.setInstallTime(installTime);

        PackageManager manager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data leaves metaData null, and the resulting exception sets
            // the channel to "UNKNOWN"; a missing CHANNEL key instead yields null.
            userInfo.setChannel(applicationInfo.metaData.getString("CHANNEL"));
        } catch (Exception e) {
            userInfo.setChannel("UNKNOWN");
            e.printStackTrace();
        }

        String uuid = SharePreferencesUtil.getUuid(context);
        userInfo.setUuid(uuid);

        return userInfo;
    }

    public static void getUuid(Context context) {
        LogUtil.d("======================INIT UUID=================");
        UserRetrofit retrofit = RetrofitRequest.getInstance(UserRetrofit.class);
        // The uuid request carries an empty string as its payload.
        BaseReq<String> module = BaseReq.build("");
        Observable<BaseResp<UuidResp>> retrofitObservable = retrofit.getUuid(module);
        retrofitObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UuidResp>(context) {
                    @Override
                    protected void onHandleSuccess(UuidResp uuidResp) {
                        String uuid = uuidResp.getUuid();
                        // Saved to preferences first and then to the in-memory user info, so later
                        // reads from either source agree.
                        SharePreferencesUtil.initUuid(context, uuid);
                        GlobalAppConfig.userInfo.setUuid(uuid);
                        LogUtil.d("UUID save success!");
                    }
                });
    }

    public static void heartBeat(Context context) {
        LogUtil.d("send heart beat");

        // Read before the request; this one value is both sent to the server and used after the
        // reply to decide whether a notification is new.
        Long lastNotificationTime = SharePreferencesUtil.getLastNotificationTime(context);


        UserRetrofit retrofit = RetrofitRequest.getInstance(UserRetrofit.class);
        BaseReq<HeartBeatReq> module = BaseReq.build(HeartBeatReq.build(lastNotificationTime));
        Observable<BaseResp<HeartBeatResp>> retrofitObservable = retrofit.heartBeat(module);
        retrofitObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<HeartBeatResp>(context) {
                    @Override
                    protected void onHandleSuccess(HeartBeatResp heartBeatResp) {
                        LogUtil.d("heart beat success");
                        // Overwritten on every successful reply, even when the server sends null.
                        GlobalAppConfig.admobId = heartBeatResp.getAdmobId();
                        //首页HomePageUrl
                        String homePageUrl = heartBeatResp.getHomePage();
                        //通知
                        NotificationItem notificationItem = heartBeatResp.getNotificationItem();
                        //分类
                        List<Category> categoryList = heartBeatResp.getCategoryList();

                        //初始化安装时间，仅初始化一次
                        Long installTime = SharePreferencesUtil.getInstallTime(context);
                        // Only a heartbeat that finds no stored install time (zero or less)
                        // records the server timestamp; later ones leave it unchanged.
                        if (installTime <= 0) {
                            SharePreferencesUtil.initInstallTime(context, heartBeatResp.getTimestamp());
                            //同步更新内存中的数据
                            GlobalAppConfig.userInfo.setInstallTime(heartBeatResp.getTimestamp());
                        }

                        //广告开关读取配置
                        if (heartBeatResp.getShowAd() != null) {
                            // A null switch keeps the previous value, so a partial reply does not
                            // reset it.
                            GlobalAppConfig.showAd = heartBeatResp.getShowAd();
                        }
                        //安全模式开关读取配置
                        if (heartBeatResp.getMostSafeMode() != null) {
                            GlobalAppConfig.mostSafeMode = heartBeatResp.getMostSafeMode();
                        }
                        //分类开关读取配置
                        if (heartBeatResp.getShowCategory() != null) {
                            GlobalAppConfig.showCategory = heartBeatResp.getShowCategory();
                        }


                        //更改首页，仅当服务端更新首页后才更改
                        if (homePageUrl != null && !GlobalAppConfig.homePageUrl.equals(homePageUrl)) {
                            GlobalAppConfig.homePageUrl = homePageUrl;
                            LogUtil.d("HomePage changed to:" + homePageUrl);
                        }

                        //通知类
                        if (notificationItem != null && notificationItem.getTimestamp() > lastNotificationTime) {
                            //发送更新的通知
                            NotificationUtil.showNotification(context, notificationItem);
                            //设置通知时间记录
                            SharePreferencesUtil.setLastNotificationTime(context, notificationItem.getTimestamp());
                        } else {
                            LogUtil.d("Not new notification, pass...");
                        }

                        //如果有分类信息，则刷新
                        if (!CollectionUtil.isEmpty(categoryList)) {
                            // When the reply has categories they replace the global list;
                            // otherwise the previous list stays.
                            GlobalAppConfig.categoryList = categoryList;
                        }
                    }
                });
    }
}
