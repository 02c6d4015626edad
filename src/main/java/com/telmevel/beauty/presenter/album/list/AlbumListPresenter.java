/*
 * Fills a RecyclerView with album items page by page and handles pull-to-refresh. showActivity
 * attaches the layout manager, the adapter and a scroll listener that asks for the next page when
 * the list nears its end. loadPage sends each request to the model, using the remote path when no
 * origin is set. Loaded items arrive in display, which appends them and updates the empty view. A
 * refresh resets paging and marks the next display to clear the old items first.
 */
package com.telmevel.beauty.presenter.album.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.model.album.AlbumModel;
import com.telmevel.beauty.model.album.AlbumModelImpl;
import com.telmevel.beauty.view.album.detail.AlbumDetailActivity;
import com.telmevel.beauty.view.album.list.IAlbumList;
import com.telmevel.tools.adapter.RecyclerViewAdapter;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.util.ArrayUtil;
import com.telmevel.tools.util.NumberUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.List;

import lombok.Data;

/**
 * AlbumListPresenter to control album list.
 */
@Data
public class AlbumListPresenter implements IAlbumListPresenter {

	private Context mContext;

	private IAlbumList mAlbumList;

	private AlbumModel mAlbumModel;

	/**
	 * Set by the scroll listener; pull-to-refresh may start only while the first completely
	 * visible item is position 0.
	 */
	private Boolean canDoRefresh = true;

	/**
	 * Set before a scroll-triggered load and cleared in display, so no second page is requested
	 * while one is pending.
	 */
	private Boolean onLoading = false;

	/**
	 * Pages count from 1; the scroll listener raises this before each request and refresh resets
	 * it.
	 */
	private Integer currentPage = 1;

	private PtrFrameLayout ptrFrameLayout;

	private RecyclerView recyclerView;

	private RecyclerViewAdapter recyclerViewAdapter;

	private StaggeredGridLayoutManager staggeredGridLayoutManager;

	private Integer lastVisibleItem;

	private Integer firstVisibleItem;

	private boolean withPtrHeader;

	private boolean withFloatingMenu;

	private AlbumOrigin albumOrigin;

	/**
	 * Tells display to empty the adapter before appending, so refreshed results replace the old
	 * list.
	 */
	private boolean onRefresh = false;

	/**
	 * Reports whether the last load used the remote path.
	 */
	private boolean hookExitEvent = false;


	public AlbumListPresenter(Context context, IAlbumList iAlbumList, RecyclerView recyclerViewAlbum,
							  StaggeredGridLayoutManager staggeredGridLayoutManager) {
		setMAlbumList(iAlbumList);
		setMContext(context);
		// The model is built with a reference to this presenter.
		setMAlbumModel(new AlbumModelImpl(this));
		setRecyclerView(recyclerViewAlbum);
		setStaggeredGridLayoutManager(staggeredGridLayoutManager);
		setRecyclerViewAdapter(new RecyclerViewAdapter(AlbumDetailActivity.class));
	}

	@Override
	public void setAlbumOrigin(AlbumOrigin origin) {
		this.albumOrigin = origin;
		mAlbumList.afterOriginChanged();
	}

	@Override
	public void enablePtrHeader() {
		setWithPtrHeader(true);
	}

	@Override
	public boolean hookExitEvent() {
		return hookExitEvent;
	}

	@Override
	public RecyclerViewAdapter getAdapter() {
		return getRecyclerViewAdapter();
	}

	@Override
	public void loadPage(Integer currentPage) {
		// A missing origin is treated the same as a remote load.
		if (albumOrigin == null || AlbumOrigin.REMOTE_LOAD.equals(albumOrigin)) {
			hookExitEvent = true;
			mAlbumModel.loadPage(currentPage, mContext);// default from remote
		} else {
			hookExitEvent = false;
			mAlbumModel.loadPage(currentPage, albumOrigin);
		}
	}

	@Override
	public void showActivity() {
		recyclerView.setLayoutManager(staggeredGridLayoutManager);
		recyclerView.setAdapter(getRecyclerViewAdapter());
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					// In a staggered grid each span reports its own position, so a single value is
					// picked from each array.
					int[] first = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
					firstVisibleItem = ArrayUtil.getExtremum(first)[0];
					int[] last = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
					lastVisibleItem = ArrayUtil.getExtremum(last)[1];
					int itemCount = staggeredGridLayoutManager.getItemCount();
					// load the next page when close to the end of the list
					if (itemCount - lastVisibleItem <= 3) {
						if (!onLoading) {
							setOnLoading(true);
							++currentPage;
							loadPage(currentPage);
						}
					}
					// Pulling down only makes sense when the list is scrolled to its top.
					setCanDoRefresh(firstVisibleItem == 0);
				}
			}
		});
		if (withPtrHeader) {
			mAlbumList.appendPtrHeader();
		}
	}

	@Override
	public void display(List<AlbumItem> albumItems) {
		if (onRefresh) {
			recyclerViewAdapter.resetAlbumItem();
			onRefresh = false;
		}
		setOnLoading(false);
		if (ptrFrameLayout != null) {
			ptrFrameLayout.refreshComplete();
		}
		recyclerViewAdapter.appendAlbumItem(albumItems);
		Integer itemCount = recyclerViewAdapter.getItemCount();
		// With 10 items before and 5 appended, itemCount is 15, so the insert starts at 15 - 5 =
		// 10 and covers 5 positions.
		recyclerViewAdapter.notifyItemRangeInserted(itemCount - albumItems.size(),
				albumItems.size());
		mAlbumList.hideProgress();
		// The empty view shows only when the adapter holds no items after the append.
		if (NumberUtil.biggerThanZero(itemCount)) {
			getMAlbumList().hideEmpty();
		} else {
			getMAlbumList().showEmpty();
		}
	}

	@Override
	public void withPtrHeader(PtrFrameLayout ptrFrameLayout) {
		this.ptrFrameLayout = ptrFrameLayout;
		StoreHouseHeader storeHouseHeader = new StoreHouseHeader(mContext);
		storeHouseHeader.initWithString("Beauty");
		storeHouseHeader.setTextColor(Color.parseColor("#FF333333"));
		storeHouseHeader.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		ptrFrameLayout.setHeaderView(storeHouseHeader);
		ptrFrameLayout.addPtrUIHandler(storeHouseHeader);

		// The handler reads canDoRefresh, which the scroll listener keeps current.
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return canDoRefresh;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
	}

	@Override
	public void refresh() {
		currentPage = 1;
		// Resets the model's static flag so paging can continue after earlier pages ran out.
		AlbumModelImpl.hasMorePage = true;
		setOnRefresh(true);
		loadPage(currentPage);
	}

}
