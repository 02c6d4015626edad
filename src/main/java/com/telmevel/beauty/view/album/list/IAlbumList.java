package com.telmevel.beauty.view.album.list;

import com.google.android.material.navigation.NavigationView;

/**
 * The album list screen; it also handles the drawer's items.
 */
public interface IAlbumList extends NavigationView.OnNavigationItemSelectedListener {

    void appendPtrHeader();

    void hideProgress();

    void showProgress();

    void showEmpty();

    void hideEmpty();

    void afterOriginChanged();
}
