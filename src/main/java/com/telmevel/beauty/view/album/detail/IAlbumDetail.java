/*
 * Viewer actions bound to views, plus checkFav and updateProgress, which the detail presenter
 * calls on page changes and favourite toggles.
 */
package com.telmevel.beauty.view.album.detail;

import android.view.View;

public interface IAlbumDetail {

    void setWallpaper(View view);

    void share(View view);

    void downloadImage(View view);

    void fav(View view);

    void checkFav(boolean isFav);

    void updateProgress(int progress);
}
