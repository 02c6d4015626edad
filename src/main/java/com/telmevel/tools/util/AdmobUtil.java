/*
 * Creates a smart banner with the ad unit id from GlobalAppConfig, starts loading it and attaches
 * it to a container, but only when the server has switched ads on.
 */
package com.telmevel.tools.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telmevel.tools.constants.GlobalAppConfig;

/**
 * Description: 显示Admob广告
 */

public class AdmobUtil {
    public static AdView showBannerAdView(Context context, ViewGroup adContainer) {
        // Returns null without touching the container, so callers must check the result.
        if (!GlobalAppConfig.showAd) {
            LogUtil.d("Ad is not opend");
            return null;
        }
        LogUtil.d("Ad success init...id:" + GlobalAppConfig.admobId);
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(GlobalAppConfig.admobId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // In a RelativeLayout the banner is pinned to the bottom and centred; other containers get
        // their default layout params.
        if (adContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adContainer.addView(adView, params);
        } else {
            adContainer.addView(adView);
        }

        return adView;
    }
}
