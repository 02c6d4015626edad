/*
 * Backs the image viewer. It builds the page listener that updates the progress and the favourite
 * mark for each page, and toggles favourites kept as a JSON list in shared preferences, matching
 * them only by path. It also writes the shown bitmap as a PNG into the downloads folder, and the
 * cropper reuses saveBitmap for wallpapers. The view passed in is cast to Context, so it must be
 * an Android Context.
 */
package com.telmevel.beauty.presenter.album.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.view.album.detail.IAlbumDetail;
import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.model.album.ImageItem;
import com.telmevel.tools.util.SharePreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * AlbumDetailPresenter: page changes, favourites and downloads of the viewer.
 */
public class AlbumDetailPresenter implements IAlbumDetailPresenter {

    private IAlbumDetail mAlbumDetail;

    public AlbumDetailPresenter(IAlbumDetail albumDetail) {
        this.mAlbumDetail = albumDetail;
    }

    @Override
    public AlbumPagerAdapter.PageChangeListener getSimpleViewPageChangeListener(AlbumPagerAdapter albumPagerAdapter, int position) {
        return new AlbumPagerAdapter.PageChangeListener(albumPagerAdapter, position) {
            @Override
            public void onPageSelectedFinish(int position) {
                mAlbumDetail.updateProgress(position);
                // Favourites are read from preferences on every page change, so a change made
                // elsewhere shows on the next page change.
                mAlbumDetail.checkFav(isFav(albumPagerAdapter.getImageItems().get(position).getPath()));
            }
        };
    }

    @Override
    public boolean isFav(String path) {
        // The scan is linear, and the empty default list gives false.
        for (ImageItem favourite : SharePreferencesUtil.getFavourites(getContext())) {
            if (favourite.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateFav(ImageItem imageItem) {
        List<ImageItem> favourites = SharePreferencesUtil.getFavourites(getContext());
        // removeIf both tests and removes, and it drops every entry with that path. If the item is
        // stored, it is removed and checkFav(false) follows; otherwise it is added and
        // checkFav(true) follows.
        boolean isFav = favourites.removeIf(favourite -> favourite.getPath().equals(imageItem.getPath()));
        if (!isFav) {
            favourites.add(imageItem);
        }
        SharePreferencesUtil.setFavourites(getContext(), favourites);
        mAlbumDetail.checkFav(!isFav);
    }

    @Override
    public String saveImage(ImageView imageView) throws IOException {
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // The content description serves as the image's path, and its last segment names the file.
        return saveBitmap(bitmap, AlbumOrigin.LOCAL_DOWNLOAD.folder(getContext()),
                imageView.getContentDescription().toString());
    }

    /**
     * Writes the bitmap as PNG into the folder, named after the last segment of the image's path.
     */
    static String saveBitmap(Bitmap bitmap, File folder, String path) throws IOException {
        // A path ending in /a/b.jpg gives the name b.jpg, so PNG data goes into a file named .jpg,
        // and any existing file with that name is overwritten.
        File file = new File(folder, Uri.parse(path).getLastPathSegment());
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect. try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        return file.getAbsolutePath();
    }

    /**
     * The view is the activity.
     */
    private Context getContext() {
        return (Context) mAlbumDetail;
    }
}
