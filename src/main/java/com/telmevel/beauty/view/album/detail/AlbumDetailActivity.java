/*
 * Shows the images of the album held in the static AlbumPagerAdapter.albumItem as a full-screen
 * pager, with a menu of actions that the page click shows or hides. onCreate reads that album,
 * closes the screen when it has no images, and otherwise wires the adapter, a page-change listener
 * from the detail presenter and the favourite icon for the starting page. Each action looks up the
 * current item through viewPager.getCurrentItem() and passes its path or ImageView to the detail
 * presenter (save, favourite) or to the cropper presenter. The cropper presenter is only assigned
 * in setWallpaper, so rotate, toggleAspectRatio, saveWallpaper and redo rely on setWallpaper
 * having run first.
 */
package com.telmevel.beauty.view.album.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telmevel.beauty.R;
import com.telmevel.beauty.presenter.album.detail.AlbumCropperPresenter;
import com.telmevel.beauty.presenter.album.detail.AlbumDetailPresenter;
import com.telmevel.beauty.presenter.album.detail.IAlbumCropperPresenter;
import com.telmevel.beauty.presenter.album.detail.IAlbumDetailPresenter;
import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.album.ImageItem;
import com.telmevel.tools.util.AdmobUtil;
import com.telmevel.tools.util.LogUtil;
import com.telmevel.tools.util.ToastUtil;
import com.telmevel.tools.util.WindowUtil;

import java.io.IOException;
import java.util.List;

/**
 * desc: 照片详情
 */
public class AlbumDetailActivity extends AppCompatActivity implements IAlbumDetail, IAlbumCropper {

    /**
     * Read once in onCreate; its positions are the pager's page indexes, which every action uses
     * to find the current item.
     */
    private List<ImageItem> imageItems;
    private ViewPager viewPager;
    private AlbumPagerAdapter albumPagerAdapter;
    /**
     * Built at field initialisation, before onCreate, so it is constructed while no layout has
     * been inflated yet.
     */
    private IAlbumDetailPresenter albumDetailPresenter = new AlbumDetailPresenter(this);
    /**
     * Created lazily on the first setWallpaper call and kept for the other wallpaper actions.
     */
    private IAlbumCropperPresenter albumCropperPresenter;
    private LinearLayout menuContainer, viewPagerProgress;
    private ImageView progressImageView;
    /**
     * Guards the single pending hide of the progress bar, so a burst of updates schedules only one
     * hide.
     */
    private boolean pagerProgressShowing;
    private RelativeLayout adViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.initFullScreen(this);
        setContentView(R.layout.activity_album_detail);
        adViewContainer = findViewById(R.id.id_adview_container);
        AdmobUtil.showBannerAdView(this, adViewContainer);
        // The action bar is hidden, and the home-as-up setting ends up disabled.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        menuContainer = findViewById(R.id.id_image_menu);
        viewPager = findViewById(R.id.id_album);
        viewPagerProgress = findViewById(R.id.id_view_pager_progress);
        progressImageView = viewPagerProgress.findViewById(R.id.id_view_pager_progress_bg);
        imageItems = AlbumPagerAdapter.albumItem.getImages();
        // Null and empty are treated alike: no adapter is set and the activity finishes.
        if (null == imageItems || imageItems.size() == 0) {
            ToastUtil.show(this, "Wow!!! You got a empty album.");
            finish();
        } else {
            albumPagerAdapter = new AlbumPagerAdapter(imageItems, this, new OnImageClickListener());
            viewPager.setAdapter(albumPagerAdapter);
            // The index comes from the "EXTRAS" int, default 0, and is used only when the shared
            // scrollToPosition flag is on and the index is in range; with 3 images and index 5,
            // the pager stays on page 0 and index becomes 0.
            int index = getIntent().getIntExtra("EXTRAS", 0);
            if (AlbumPagerAdapter.scrollToPosition
                    && index < imageItems.size()) {
                viewPager.setCurrentItem(index);
            } else {
                index = 0;
            }
            // The listener gets the page actually shown, which is 0 whenever the jump above was
            // skipped.
            viewPager.addOnPageChangeListener(albumDetailPresenter.getSimpleViewPageChangeListener(albumPagerAdapter, index));
            // The favourite icon is set here only for the starting page.
            boolean isFav = albumDetailPresenter.isFav(imageItems.get(viewPager.getCurrentItem()).getPath());
            checkFav(isFav);
        }
    }

    @Override
    public void setWallpaper(View view) {
        if (null == albumCropperPresenter) {
            albumCropperPresenter = new AlbumCropperPresenter(this);
        }
        ImageView imageView = getCurrentImageView();
        albumCropperPresenter.show(imageView);
    }

    @Override
    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Only the image path is shared, as plain text, not the image data.
        intent.putExtra(Intent.EXTRA_TEXT, imageItems.get(viewPager.getCurrentItem()).getPath());
        startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    public void saveWallpaper(View view) {
        try {
            int index = viewPager.getCurrentItem();
            String path = imageItems.get(index).getPath();
            // If saving throws, the dialog is not closed and the failure toast is shown instead.
            albumCropperPresenter.saveWallpaper(path);
            albumCropperPresenter.closeDialog();
            ToastUtil.showLong(this, "Wallpaper set success!");
        } catch (Exception e) {
            LogUtil.d(e);
            ToastUtil.show(this, "Wallpaper set failed!");
        }
    }

    @Override
    public void rotate(View view) {
        albumCropperPresenter.rotate();
    }

    @Override
    public void toggleAspectRatio(View view) {
        albumCropperPresenter.toggleAspectRatio(view);
    }

    @Override
    public void redo(View view) {
        // Asks for confirmation first; the restore runs only on "Yes", and a false result from
        // redo shows no message.
        new MaterialDialog.Builder(this)
                .title("Tips")
                .content("Restore the wallpaper?")
                .positiveText("Yes")
                .negativeText("No")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        try {
                            if (albumCropperPresenter.redo()) {
                                ToastUtil.show(getApplicationContext(), "Wallpaper restore success!");
                            }
                        } catch (IOException e) {
                            LogUtil.d(e);
                            ToastUtil.show(getApplicationContext(), "Wallpaper restore failed!");
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void downloadImage(View view) {
        try {
            ImageView imageView = getCurrentImageView();
            // The presenter returns the saved location, which is shown to the user.
            String filePath = albumDetailPresenter.saveImage(imageView);
            ToastUtil.showLong(this, "Image has been saved at " + filePath);
        } catch (Exception e) {
            LogUtil.d(e);
            ToastUtil.show(this, "Image download failed!");
        }
    }

    @Override
    public void fav(View view) {
        try {
            int index = viewPager.getCurrentItem();
            ImageItem imageItem = imageItems.get(index);
            // The button icon is not changed here.
            albumDetailPresenter.updateFav(imageItem);
        } catch (Exception e) {
            LogUtil.d(e);
            ToastUtil.show(this, "Operation on this photo occurred a error!");
        }
    }

    @Override
    public void checkFav(boolean isFav) {
        ImageButton ibFav = getImageButton(R.id.id_ib_fav);
        ibFav.setImageResource(isFav ? R.drawable.ic_action_isfav : R.drawable.ic_action_fav);
    }

    @Override
    public void updateProgress(int progress) {
        int screenWidth = GlobalAppConfig.deviceInfo.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = progressImageView.getLayoutParams();
        // Width grows with the zero-based page: screen 1080, 4 images, progress 1 gives 1080 * 2 /
        // 4 = 540, and the last page (3) fills the screen; multiplying before dividing keeps
        // integer division from truncating to 0.
        layoutParams.width = screenWidth * (progress + 1) / imageItems.size();
        progressImageView.setLayoutParams(layoutParams);
        // Only the first call of a burst schedules the hide, so the bar disappears 2000 ms after
        // that call even if later pages keep resizing it.
        if (!pagerProgressShowing) {
            viewPagerProgress.setVisibility(View.VISIBLE);
            pagerProgressShowing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPagerProgress.setVisibility(View.GONE);
                    pagerProgressShowing = false;
                }
            }, 2000);
        }
    }

    /**
     * This assumes the current pager view contains id_viewpager_image.
     */
    private ImageView getCurrentImageView() {
        return albumPagerAdapter.getCurrentPagerView().findViewById(R.id.id_viewpager_image);
    }

    private ImageButton getImageButton(int resId) {
        // Only buttons inside the menu container are found.
        return menuContainer.findViewById(resId);
    }

    private class OnImageClickListener extends AlbumPagerAdapter.OnImageClickListener {
        @Override
        public void pageClick() {
            // Any state other than GONE, including INVISIBLE, switches to GONE.
            menuContainer.setVisibility(menuContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }
}
