package com.telmevel.beauty.constants;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * desc: 相册列表的来源
 */
public enum AlbumOrigin {
    REMOTE_LOAD, LOCAL_FAV, LOCAL_DOWNLOAD, LOCAL_WALLPAPER;

    /**
     * The folder on this device that holds the images of a local origin saved as files.
     */
    public File folder(Context context) {
        return context.getExternalFilesDir(name().toLowerCase(Locale.ROOT));
    }
}
