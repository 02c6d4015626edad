/*
 * Click handlers for the crop dialog's four buttons, each receiving the clicked view.
 */
package com.telmevel.beauty.view.album.detail;

import android.view.View;

public interface IAlbumCropper {

    void saveWallpaper(View view);

    void rotate(View view);

    void toggleAspectRatio(View view);

    void redo(View view);
}
