/*
 * Supplies pages of albums to the list presenter, either from the server for the static category
 * or from what the device saved for a local origin. Both paths end in display, which clears
 * hasMorePage on an empty page and hands the presenter an empty list instead of null. Because
 * hasMorePage and category are static, every instance shares them. Once a page comes back empty,
 * both loadPage methods return without calling the presenter until hasMorePage is set to true
 * again.
 */
package com.telmevel.beauty.model.album;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.presenter.album.list.IAlbumListPresenter;
import com.telmevel.tools.handler.BaseObserver;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.album.ImageItem;
import com.telmevel.tools.requests.AlbumRetrofit;
import com.telmevel.tools.requests.RetrofitRequest;
import com.telmevel.tools.util.CollectionUtil;
import com.telmevel.tools.util.SharePreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc: 相册数据，远程分页或本地保存
 */
public class AlbumModelImpl implements AlbumModel {

    /**
     * Cleared by a page that brings nothing; refresh sets it back to true.
     */
    public static Boolean hasMorePage = true;

    /**
     * The type of the picked category; null loads every category.
     */
    public static String category;

    /**
     * Receives each page through display and supplies the Context for local reads.
     */
    private IAlbumListPresenter albumListPresenter;

    public AlbumModelImpl(IAlbumListPresenter albumListPresenter) {
        this.albumListPresenter = albumListPresenter;
    }

    @Override
    public void loadPage(Integer page, Context context) {
        // After an empty page no request is made, so the presenter receives nothing at all.
        if (!hasMorePage) {
            return;
        }
        // The request runs on an io thread and is observed on the main thread, so display reaches
        // the presenter on the UI thread. Failures and non-zero codes stop in BaseObserver and
        // never reach display, so hasMorePage keeps its value.
        RetrofitRequest.getInstance(AlbumRetrofit.class).list(category, page)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<AlbumItem>>(context) {
                    @Override
                    protected void onHandleSuccess(List<AlbumItem> albumItems) {
                        display(albumItems);
                    }
                });
    }

    @Override
    public void loadPage(Integer page, AlbumOrigin albumOrigin) {
        if (!hasMorePage) {
            return;
        }
        // A local list is one page, one tile an image; each tile's album holds the whole list,
        // so the viewer opens it at the tapped position.
        List<AlbumItem> albumItems = new ArrayList<>();
        // Any page after 1 yields an empty list, so loading page 2 clears hasMorePage and ends
        // paging after the single local page.
        if (page == 1) {
            // Favourites come from shared preferences, and every other local origin reads the
            // files in its own folder.
            List<ImageItem> imageItems = AlbumOrigin.LOCAL_FAV.equals(albumOrigin)
                    ? SharePreferencesUtil.getFavourites(albumListPresenter.getMContext())
                    : listImages(albumOrigin.folder(albumListPresenter.getMContext()));
            for (ImageItem imageItem : imageItems) {
                AlbumItem albumItem = new AlbumItem();
                albumItem.setPath(imageItem.getPath());
                albumItem.setWidth(imageItem.getWidth());
                albumItem.setHeight(imageItem.getHeight());
                // Every tile holds the same list instance.
                albumItem.setImages(imageItems);
                albumItems.add(albumItem);
            }
        }
        display(albumItems);
    }

    private void display(List<AlbumItem> albumItems) {
        // Null data from the server and an empty list both count as the end.
        if (CollectionUtil.isEmpty(albumItems)) {
            hasMorePage = false;
            albumItems = new ArrayList<>();
        }
        albumListPresenter.display(albumItems);
    }

    private List<ImageItem> listImages(File folder) {
        List<ImageItem> imageItems = new ArrayList<>();
        File[] files = folder.listFiles();
        // File.compareTo orders by path name, so the tiles and the viewer's positions keep the
        // same order across loads.
        Arrays.sort(files);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and allocates no
        // pixels. The options object is reused, so each decode overwrites the previous size.
        options.inJustDecodeBounds = true;
        for (File file : files) {
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            ImageItem imageItem = new ImageItem();
            imageItem.setPath("file://" + file.getAbsolutePath());
            imageItem.setWidth(options.outWidth);
            imageItem.setHeight(options.outHeight);
            imageItems.add(imageItem);
        }
        return imageItems;
    }
}
