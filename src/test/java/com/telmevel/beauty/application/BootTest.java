/*
 * Runs the app under the Host runner against the stub API server, and checks what booting leaves
 * in GlobalAppConfig, in preferences and on screen. GlobalAppConfig is static and shared between
 * tests, so the @Before method resets the flags the heartbeat turns on, which lets each test wait
 * for them to change. Waits go through Host.runUntil polling. A fixed sleep is used only where a
 * test must show that nothing more arrives.
 */
package com.telmevel.beauty.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.telmevel.beauty.Host;
import com.telmevel.beauty.R;
import com.telmevel.beauty.view.album.list.AlbumListActivity;
import com.telmevel.stub.ApiServer;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.util.SharePreferencesUtil;
import com.telmevel.tools.util.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs 1 and 14 to 17: the boot, the heartbeat, the uuid, the request headers and the banner.
 */
@RunWith(Host.class)
public class BootTest {

    /**
     * Robolectric has already run this application's onCreate, so the first heartbeat and uuid
     * request may still be in flight.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsOff() {
        // These resets make a wait on showAd end only on a fresh heartbeat reply, not on a value
        // left over from an earlier test.
        GlobalAppConfig.showAd = false;
        GlobalAppConfig.admobId = null;
        GlobalAppConfig.showCategory = false;
        GlobalAppConfig.mostSafeMode = false;
    }

    @Test
    public void firstRunStoresServersUuidAndALaterRunAsksForNone() throws Exception {
        // On the first boot, waits until the uuid from the server is stored.
        Host.runUntil(() -> SharePreferencesUtil.getUuid(app) != null);
        String uuid = SharePreferencesUtil.getUuid(app);
        assertEquals(uuid, GlobalAppConfig.userInfo.getUuid());

        // With showAd cleared, the wait ends only when the second boot's heartbeat replies. The
        // sleep and idle then let any late uuid request finish, so the checks below would catch a
        // changed uuid.
        GlobalAppConfig.showAd = false;
        app.onCreate();
        Host.runUntil(() -> GlobalAppConfig.showAd);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(uuid, SharePreferencesUtil.getUuid(app));
        assertEquals(uuid, GlobalAppConfig.userInfo.getUuid());
        assertEquals("official", GlobalAppConfig.userInfo.getChannel());
    }

    @Test
    public void heartbeatAppliesTheReplyAndShowsANotificationOnce() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Install time arrives with the heartbeat; waiting for a value above 0 works because an
        // unset time reads as 0.
        Host.runUntil(() -> SharePreferencesUtil.getInstallTime(app) > 0);
        long installTime = SharePreferencesUtil.getInstallTime(app);
        assertEquals(installTime, (long) GlobalAppConfig.userInfo.getInstallTime());
        assertTrue(GlobalAppConfig.showAd && GlobalAppConfig.showCategory && GlobalAppConfig.mostSafeMode);
        assertEquals("stub-banner-unit", GlobalAppConfig.admobId);
        assertEquals(2, GlobalAppConfig.categoryList.size());
        // The notification from the heartbeat was posted, and its timestamp was stored as the last
        // notification time.
        assertEquals("New albums", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
        assertEquals(1765929600000L, (long) SharePreferencesUtil.getLastNotificationTime(app));

        // A second heartbeat must post no repeat notification and must leave the install time
        // unchanged.
        notifications.cancelAll();
        GlobalAppConfig.showAd = false;
        UserUtil.heartBeat(app);
        Host.runUntil(() -> GlobalAppConfig.showAd);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(installTime, (long) SharePreferencesUtil.getInstallTime(app));
    }

    @Test
    public void everyRequestCarriesTheUserAgentAndAValidToken() throws Exception {
        // Waits for the heartbeat to apply before opening the list.
        Host.runUntil(() -> GlobalAppConfig.mostSafeMode);
        ActivityController<AlbumListActivity> list = Robolectric.buildActivity(AlbumListActivity.class).setup();
        // Waits until the list view is visible, then checks the User-Agent of the last request
        // that the stub server recorded.
        Host.runUntil(() -> list.get().findViewById(R.id.id_album_list).getVisibility() == View.VISIBLE);
        // The server refuses a bad token, so the page would not have come.
        assertEquals("UA=okhttp;com.telmevel.beauty/1.0/true", ApiServer.lastUserAgent);
    }

    @Test
    public void bannerComesOnResumeOnceTheHeartbeatTurnsAdsOn() {
        ActivityController<AlbumListActivity> list = Robolectric.buildActivity(AlbumListActivity.class).setup();
        ViewGroup container = list.get().findViewById(R.id.id_adview_container);
        // Ads are off when the activity is created, so there is no banner yet.
        assertEquals(0, container.getChildCount());

        // With ads turned on, pausing and resuming lets onResume add the AdView.
        GlobalAppConfig.showAd = true;
        list.pause().resume();
        assertTrue(container.getChildAt(0) instanceof AdView);
        // A further resume adds no second banner, and destroy leaves the one that is there.
        list.pause().resume().destroy();
        assertEquals(1, container.getChildCount());
    }
}
