package com.telmevel.beauty.model.album;

import android.content.Context;

import com.telmevel.beauty.constants.AlbumOrigin;

public interface AlbumModel {

    /**
     * Loads a page of the current category from the server.
     */
    void loadPage(Integer page, Context context);

    /**
     * Loads a page of what this device saved for a local origin.
     */
    void loadPage(Integer page, AlbumOrigin albumOrigin);
}
