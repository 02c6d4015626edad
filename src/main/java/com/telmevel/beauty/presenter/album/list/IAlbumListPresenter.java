/*
 * Contract for the album list screen's presenter. It holds the current album origin, drives paging
 * and pull-to-refresh, and receives pages from the model through display. getMContext supplies the
 * Context that AlbumModelImpl uses to read favourites and folders.
 */
package com.telmevel.beauty.presenter.album.list;

import android.content.Context;

import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.tools.adapter.RecyclerViewAdapter;
import com.telmevel.tools.model.album.AlbumItem;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public interface IAlbumListPresenter {

    Context getMContext();

    AlbumOrigin getAlbumOrigin();

    void setAlbumOrigin(AlbumOrigin origin);

    void enablePtrHeader();

    boolean hookExitEvent();

    RecyclerViewAdapter getAdapter();

    void loadPage(Integer currentPage);

    void showActivity();

    /**
     * Receives a loaded page and ends the loading state.
     */
    void display(List<AlbumItem> albumItems);

    void withPtrHeader(PtrFrameLayout ptrFrameLayout);

    void refresh();
}
