/*
 * Crop actions that the wallpaper dialog's view forwards to its presenter. show must come first,
 * because the other actions work on the dialog it opens.
 */
package com.telmevel.beauty.presenter.album.detail;

import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public interface IAlbumCropperPresenter {

    void show(ImageView imageView);

    void rotate();

    void toggleAspectRatio(View view);

    void saveWallpaper(String path) throws IOException;

    void closeDialog();

    boolean redo() throws IOException;
}
