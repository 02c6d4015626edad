/*
 * Main screen listing album thumbnails in a three-column staggered grid, with a navigation drawer
 * that switches the source (remote home, favourites, downloads, wallpapers) and an options item
 * that picks a category for the remote source. onCreate sets up the toolbar and drawer, builds the
 * AlbumListPresenter around the RecyclerView and layout manager, then initView reads a JSON
 * "EXTRAS" string to choose pull-to-refresh and the origin and schedules loading page 1. The
 * presenter receives this activity, and the IAlbumList overrides switch the spinner, empty view,
 * pull header and category item. Source changes go through the presenter's album origin, and the
 * static AlbumPagerAdapter.scrollToPosition flag is set here for the detail screen. A banner ad
 * follows the pause, resume and destroy lifecycle.
 */
package com.telmevel.beauty.view.album.list;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.githang.statusbar.StatusBarCompat;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.telmevel.beauty.R;
import com.telmevel.beauty.application.BeautyApplication;
import com.telmevel.beauty.bean.AlbumListExtraBean;
import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.model.album.AlbumModelImpl;
import com.telmevel.beauty.presenter.album.list.AlbumListPresenter;
import com.telmevel.beauty.presenter.album.list.IAlbumListPresenter;
import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.adapter.CategoryAdapter;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.category.Category;
import com.telmevel.tools.util.AdmobUtil;
import com.telmevel.tools.util.CollectionUtil;
import com.telmevel.tools.util.ConvertUtil;
import com.telmevel.tools.util.LogUtil;
import com.telmevel.tools.util.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * desc: ImageList
 */
public class AlbumListActivity extends AppCompatActivity implements IAlbumList {

    /**
     * True for 2000 ms after the first back press on the home source; a second press in that
     * window finishes.
     */
    private Boolean exitFlag = false;
    private RelativeLayout mEmptyView;
    private RecyclerView mAlbumListView;
    private SpinKitView mSpinKitView;
    private PtrFrameLayout mPtrFrameLayout;
    private IAlbumListPresenter mAlbumListPresenter;
    private DrawerLayout drawerLayout;
    private LinearLayout adViewContainer;
    private AdView adView;
    /**
     * First options item; null until onCreateOptionsMenu, and the methods that change it do
     * nothing until then.
     */
    private MenuItem optionMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_main);
        initMenu();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.purple_end));
        BeautyApplication.updateDeviceInfo(this);
        mPtrFrameLayout = findViewById(R.id.store_house_ptr_frame);
        adViewContainer = findViewById(R.id.id_adview_container);
        mSpinKitView = findViewById(R.id.spin_kit);
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mAlbumListView = findViewById(R.id.id_album_list);
        mEmptyView = findViewById(R.id.id_view_empty);
        // The activity is passed in two parameter positions.
        mAlbumListPresenter = new AlbumListPresenter(this, this, mAlbumListView, layoutManager);
        initView();
        initAdView();
    }

    private void initMenu() {
        Toolbar toolbar = findViewById(R.id.id_t_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer selections arrive in onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void initView() {
        String extra = getIntent().getStringExtra("EXTRAS");
        AlbumListExtraBean albumListExtraBean = new AlbumListExtraBean();
        // Without the extra, a default bean supplies the pull-to-refresh flag and origin.
        if (extra != null) {
            albumListExtraBean = JSON.parseObject(extra, AlbumListExtraBean.class);
        }
        Boolean ptr = albumListExtraBean.getEnablePtrHeader();
        AlbumOrigin albumOrigin = albumListExtraBean.getAlbumOrigin();
        if (ptr) {
            mAlbumListPresenter.enablePtrHeader();
        }
        // The adapter's album is reset before the new origin is set.
        mAlbumListPresenter.getAdapter().resetAlbumItem();
        mAlbumListPresenter.setAlbumOrigin(albumOrigin);
        // Page 1 loads after 500 ms, while showActivity runs at once, before that load.
        new Handler().postDelayed(() -> mAlbumListPresenter.loadPage(1), 500);
        mAlbumListPresenter.showActivity();
    }

    private void initAdView() {
        adView = AdmobUtil.showBannerAdView(this, adViewContainer);
    }

    private void showCategoryDialog() {
        // A null or empty category list shows a toast and opens no dialog.
        if (CollectionUtil.isEmpty(GlobalAppConfig.categoryList)) {
            ToastUtil.show(this, "Category init failed...");
            return;
        }
        CategoryAdapter adapter = new CategoryAdapter(this, GlobalAppConfig.categoryList, 3);
        DialogPlus.newDialog(this)
                .setExpanded(false).setAdapter(adapter)
                .setContentHolder(new GridHolder(3))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPadding(0, 0, -ConvertUtil.dp2px(this, 3), -(ConvertUtil.dp2px(this, GlobalAppConfig.categoryList.size() / 3)))
                .setGravity(Gravity.CENTER)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
                        Category category = (Category) o;
                        // The chosen type is stored in the static category field before the
                        // refresh, then the dialog closes and the spinner shows.
                        AlbumModelImpl.category = category.getType();
                        mAlbumListPresenter.refresh();
                        dialogPlus.dismiss();
                        showProgress();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void appendPtrHeader() {
        mAlbumListPresenter.withPtrHeader(mPtrFrameLayout);
    }

    @Override
    public void hideProgress() {
        mSpinKitView.setVisibility(View.GONE);
        mAlbumListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        mSpinKitView.setVisibility(View.VISIBLE);
        mAlbumListView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void afterOriginChanged() {
        // A non-remote origin hides the category item; the remote origin uses the global
        // showCategory setting.
        if(optionMenuItem != null){
            AlbumOrigin albumOrigin = mAlbumListPresenter.getAlbumOrigin();
            if (AlbumOrigin.REMOTE_LOAD != albumOrigin){
                optionMenuItem.setVisible(false);
            }else{
                updateCategoryMenu();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag, so detail pages opened later start at page 0 until a drawer
        // selection sets it again.
        AlbumPagerAdapter.scrollToPosition = false;
        if (null != adView) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != adView) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the earlier attempt left adView null, resuming tries to create the banner again.
        if (null != adView) {
            LogUtil.d("onResume...");
            adView.resume();
        } else {
            initAdView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlbumOrigin albumOrigin = mAlbumListPresenter.getAlbumOrigin();
            // A null or remote origin is the home page: if the presenter's hookExitEvent returns
            // false, or the flag is already set, the screen finishes; otherwise the first press
            // arms the flag.
            if (null == albumOrigin || AlbumOrigin.REMOTE_LOAD.equals(albumOrigin)) {
                if (exitFlag || !mAlbumListPresenter.hookExitEvent()) {
                    finish();
                    return true;
                }
                exitFlag = true;
                ToastUtil.show(this, getString(R.string.TWICE_EXIT));
                new Handler().postDelayed(() -> exitFlag = false, 2000);
            } else {
                // On any other source, back returns to the remote home and reloads instead of
                // leaving.
                mAlbumListPresenter.setAlbumOrigin(AlbumOrigin.REMOTE_LOAD);
                mAlbumListPresenter.refresh();
                return true;
            }
        }
        // Other keys and the first armed back press return false, leaving the event unconsumed.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album_list, menu);
        optionMenuItem = menu.getItem(0);
        updateCategoryMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The category dialog opens only for a null or remote origin, whichever item was selected.
        AlbumOrigin albumOrigin = mAlbumListPresenter.getAlbumOrigin();
        if (null == albumOrigin || AlbumOrigin.REMOTE_LOAD.equals(albumOrigin)) {
            showCategoryDialog();
        } else {
            ToastUtil.show(this, "The category only for home page");
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AlbumOrigin albumOrigin = null;
        // Every drawer selection, even an unknown one, turns on the detail screen's jump to the
        // passed index.
        AlbumPagerAdapter.scrollToPosition = true;
        switch (item.getItemId()) {
            case R.id.id_nav_home:
                albumOrigin = AlbumOrigin.REMOTE_LOAD;
                break;
            case R.id.id_nav_fav:
                albumOrigin = AlbumOrigin.LOCAL_FAV;
                break;
            case R.id.id_nav_download:
                albumOrigin = AlbumOrigin.LOCAL_DOWNLOAD;
                break;
            case R.id.id_nav_wallpaper:
                albumOrigin = AlbumOrigin.LOCAL_WALLPAPER;
                break;
            default:
                ToastUtil.showLong(this, "Unknown menu..");
                break;
        }
        // The list reloads only when the origin changes; selecting the current source or an
        // unknown item just closes the drawer.
        if(null != albumOrigin && !albumOrigin.equals(mAlbumListPresenter.getAlbumOrigin())){
            mAlbumListPresenter.setAlbumOrigin(albumOrigin);
            mAlbumListPresenter.refresh();
        }
        drawerLayout.closeDrawer(findViewById(R.id.nav_view));
        return true;
    }

    private void updateCategoryMenu(){
        if(optionMenuItem != null){
            optionMenuItem.setVisible(GlobalAppConfig.showCategory);
        }
    }
}
