/*
 * Drives the home screen of AlbumListActivity against the local API server. Each test opens the
 * activity and waits until the first page of six albums and the category list have loaded. Tests
 * then scroll, pull, pick categories, switch drawer entries or press back, and wait with
 * Host.runUntil for the adapter to reach an expected count. The chosen category lives in the
 * static AlbumModelImpl.category, which @After clears so the next test starts on the home list.
 */
package com.telmevel.beauty.view.album.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telmevel.beauty.Host;
import com.telmevel.beauty.R;
import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.model.album.AlbumModelImpl;
import com.telmevel.tools.adapter.RecyclerViewAdapter;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.album.AlbumItem;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 2 to 7: the home list, paging, pull to refresh, categories, the drawer and the back key.
 */
@RunWith(Host.class)
public class AlbumListTest {

    private AlbumListActivity activity;
    private RecyclerView albumList;
    private RecyclerViewAdapter adapter;

    @Before
    public void openHomeList() throws Exception {
        activity = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        albumList = activity.findViewById(R.id.id_album_list);
        adapter = (RecyclerViewAdapter) albumList.getAdapter();
        // Both conditions are needed: the category test opens the picker, whose contents come from
        // GlobalAppConfig.categoryList.
        Host.runUntil(() -> adapter.getItemCount() == 6 && GlobalAppConfig.categoryList != null);
    }

    @After
    public void homeCategory() {
        // A category picked in one test would otherwise filter the next test's first page.
        AlbumModelImpl.category = null;
    }

    @Test
    public void homeListShowsTheFirstPageInTilesSizedByTheImageRatio() {
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
        assertEquals(View.VISIBLE, albumList.getVisibility());
        ViewGroup.LayoutParams tile = albumList.getChildAt(0).getLayoutParams();
        AlbumItem album = adapter.getAlbumItems().get(0);
        // A tile is a third of the screen wide and keeps its image's ratio. On a 1080 px screen a
        // 400 × 600 image gives 360 × 540. Integer division truncates the height.
        assertEquals(GlobalAppConfig.deviceInfo.getScreenWidth() / 3, tile.width);
        assertEquals(tile.width * album.getHeight() / album.getWidth(), tile.height);
    }

    @Test
    public void scrollingLoadsEachPageOnceUntilTheServerHasNoMore() throws Exception {
        for (int i = 0; i < 6; i++) {
            // Each fling is followed by waiting for the scroll to stop, a 200 ms sleep for the
            // request, and idling the main looper to deliver its result.
            albumList.smoothScrollBy(0, 5000);
            Host.runUntil(() -> albumList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
        }
        // 14 is 6 + 6 + 2: three pages load once each, and the extra scrolls after the short last
        // page add nothing.
        assertEquals(14, adapter.getItemCount());
        assertFalse(AlbumModelImpl.hasMorePage);
    }

    @Test
    public void pullToRefreshReloadsFromPageOne() throws Exception {
        PtrFrameLayout ptrFrameLayout = activity.findViewById(R.id.store_house_ptr_frame);
        assertTrue(ptrFrameLayout.getHeaderView() instanceof StoreHouseHeader);
        albumList.smoothScrollBy(0, 5000);
        // Scrolling to the end first loads page 2, so the refresh must be seen to drop back to 6.
        Host.runUntil(() -> adapter.getItemCount() == 12);

        // The pull's own animation never ends on Robolectric's paused clock, so its handler is
        // called as the layout calls it once the header is pulled far enough.
        PtrHandler handler = ReflectionHelpers.getField(ptrFrameLayout, "mPtrHandler");
        // The handler must allow a refresh before onRefreshBegin, just as the layout checks it
        // first.
        assertTrue(handler.checkCanDoRefresh(ptrFrameLayout, albumList, ptrFrameLayout.getHeaderView()));
        handler.onRefreshBegin(ptrFrameLayout);
        Host.runUntil(() -> adapter.getItemCount() == 6);
    }

    @Test
    public void pickingACategoryReloadsTheListWithItAlone() throws Exception {
        MenuItem category = ((Toolbar) activity.findViewById(R.id.id_t_toolbar)).getMenu().getItem(0);
        assertTrue(category.isVisible());
        activity.onOptionsItemSelected(category);
        GridView grid = findGrid(activity.getWindow().getDecorView());
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 1, 0);
        // Picking the second category reloads six albums, every path ending in sky.png or
        // mint.png.
        Host.runUntil(() -> adapter.getItemCount() == 6
                && adapter.getAlbumItems().stream().allMatch(album -> album.getPath().matches(".*(sky|mint).png")));

        // With no categories loaded, opening the picker only toasts a failure.
        GlobalAppConfig.categoryList = null;
        activity.onOptionsItemSelected(category);
        assertEquals("Category init failed...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerListsWhatTheDeviceSavedAndBackReturnsHome() throws Exception {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        MenuItem category = ((Toolbar) activity.findViewById(R.id.id_t_toolbar)).getMenu().getItem(0);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.id_nav_fav));
        // The favourites drawer shows what this device stored, none here, with the empty view
        // shown.
        assertEquals(0, adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_view_empty).getVisibility());
        // The category action is hidden off the home list, and choosing it anyway only toasts.
        assertFalse(category.isVisible());
        activity.onOptionsItemSelected(category);
        assertEquals("The category only for home page", ShadowToast.getTextOfLatestToast());

        File saved = new File(AlbumOrigin.LOCAL_DOWNLOAD.folder(activity), "saved.png");
        try (FileOutputStream outputStream = new FileOutputStream(saved)) {
            // A 40 × 20 PNG written into the download folder is what the downloads drawer should
            // list.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.id_nav_download));
        assertEquals(1, adapter.getItemCount());
        assertEquals("file://" + saved.getAbsolutePath(), adapter.getAlbumItems().get(0).getPath());
        assertEquals(20, (int) adapter.getAlbumItems().get(0).getHeight());
        assertEquals(View.GONE, activity.findViewById(R.id.id_view_empty).getVisibility());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(activity.isFinishing());
        // Back from a drawer list is handled (true) and reloads the home list with the category
        // action visible again, instead of finishing.
        Host.runUntil(() -> adapter.getItemCount() == 6 && category.isVisible());
    }

    @Test
    public void backOnTheHomeListExitsOnASecondPressWithinTwoSeconds() throws Exception {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(activity.getString(R.string.TWICE_EXIT), ShadowToast.getTextOfLatestToast());
        // After 2.1 s the first press has expired, so the next press again counts as first. Only a
        // third press within two seconds finishes the activity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search of the view tree; returns the first GridView found, or null if there is
     * none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
