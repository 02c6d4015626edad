package com.telmevel.beauty.presenter.album.detail;

import android.widget.ImageView;

import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.model.album.ImageItem;

import java.io.IOException;

public interface IAlbumDetailPresenter {

    AlbumPagerAdapter.PageChangeListener getSimpleViewPageChangeListener(AlbumPagerAdapter albumPagerAdapter, int position);

    boolean isFav(String path);

    void updateFav(ImageItem imageItem);

    /**
     * Saves the shown image to a file on the device and returns its path.
     */
    String saveImage(ImageView imageView) throws IOException;
}
