/*
 * Opens a dialog whose crop view holds the bitmap of a given ImageView, and wires the dialog's
 * four buttons to the IAlbumCropper view. The view then calls back into this presenter to rotate,
 * switch the aspect ratio, set the cropped bitmap as wallpaper and save it, restore the default
 * wallpaper, or dismiss the dialog. show must run first, because every other method uses the
 * dialog or crop view that it creates.
 */
package com.telmevel.beauty.presenter.album.detail;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.telmevel.beauty.R;
import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.view.album.detail.IAlbumCropper;

import java.io.IOException;

/**
 * AlbumCropperPresenter: crops the shown image and sets it as the wallpaper.
 */
public class AlbumCropperPresenter implements IAlbumCropperPresenter {

    private IAlbumCropper mAlbumCropper;

    private Dialog dialog;

    private CropImageView cropImageView;

    private boolean fixedAspectRatio = false;

    public AlbumCropperPresenter(IAlbumCropper albumCropper) {
        this.mAlbumCropper = albumCropper;
    }

    @Override
    public void show(ImageView imageView) {
        dialog = new Dialog(imageView.getContext());
        dialog.setContentView(R.layout.dialog_album_cropper);
        cropImageView = dialog.findViewById(R.id.id_crop_image);
        // The ImageView must hold a BitmapDrawable, otherwise the cast throws ClassCastException.
        cropImageView.setImageBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap());
        // Clicks go to the view, which decides when to call back here.
        dialog.findViewById(R.id.id_crop_rotate).setOnClickListener(mAlbumCropper::rotate);
        dialog.findViewById(R.id.id_crop_ratio).setOnClickListener(mAlbumCropper::toggleAspectRatio);
        dialog.findViewById(R.id.id_crop_redo).setOnClickListener(mAlbumCropper::redo);
        dialog.findViewById(R.id.id_crop_save).setOnClickListener(mAlbumCropper::saveWallpaper);
        dialog.show();
    }

    @Override
    public void rotate() {
        // Each press turns the image by 90 degrees, so four presses bring it back to the start.
        cropImageView.rotateImage(90);
    }

    /**
     * Switches between the screen's ratio and a free crop.
     */
    @Override
    public void toggleAspectRatio(View view) {
        // The flag starts false, so the first press locks the crop to the screen's width to
        // height, such as 1080 by 1920, and the second press frees it again.
        fixedAspectRatio = !fixedAspectRatio;
        cropImageView.setFixedAspectRatio(fixedAspectRatio);
        if (fixedAspectRatio) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            cropImageView.setAspectRatio(metrics.widthPixels, metrics.heightPixels);
        }
    }

    /**
     * Sets the cropped image as the wallpaper and keeps it for the Wallpapers list.
     */
    @Override
    public void saveWallpaper(String path) throws IOException {
        Bitmap bitmap = cropImageView.getCroppedImage();
        // The wallpaper is set before the file is written, so an IOException while saving leaves
        // the wallpaper already changed.
        WallpaperManager.getInstance(dialog.getContext()).setBitmap(bitmap);
        // The file lands in the LOCAL_WALLPAPER folder and is named after the path's last segment,
        // so saving the same image twice overwrites one file.
        AlbumDetailPresenter.saveBitmap(bitmap, AlbumOrigin.LOCAL_WALLPAPER.folder(dialog.getContext()), path);
    }

    @Override
    public void closeDialog() {
        dialog.dismiss();
    }

    /**
     * Restores the system's default wallpaper.
     */
    @Override
    public boolean redo() throws IOException {
        // An IOException from clear propagates; otherwise the method always returns true.
        WallpaperManager.getInstance(dialog.getContext()).clear();
        return true;
    }
}
