/*
 * Builds one inflated page per image up front and serves those pages to a ViewPager, but loads
 * full images only for a window of pages around the current one. The constructor fills views and
 * albumPagerViewItems in the same order as imageItems, so all three lists share one page index.
 * PageChangeListener manages memory: when created it loads pages within offset of the start page,
 * and on each selection it loads the page offset ahead in the direction of travel and recycles the
 * bitmap offset+1 behind. The loading listeners update each page's DonutProgress as bytes arrive,
 * then hide it and show the PhotoView once the image is done.
 */
package com.telmevel.tools.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.telmevel.tools.R;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.album.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AlbumPagerAdapter extends PagerAdapter {

    /**
     * Inflated page roots, one per image, built once in the constructor and reused whenever the
     * pager adds or removes a page.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Holds the PhotoView and DonutProgress of each page at the same index as views, so show,
     * recycle and the listeners can find a page's widgets by position.
     */
    private List<AlbumPagerViewItem> albumPagerViewItems = new ArrayList<>();

    private List<ImageItem> imageItems;

    /**
     * Updated by setPrimaryItem to the page the pager currently treats as primary.
     */
    private View currentPagerView;

    public static Boolean scrollToPosition = false;

    /**
     * Static so another screen can hand over an item; RecyclerViewAdapter's click listener writes
     * it just before starting its target activity.
     */
    public static AlbumItem albumItem = new AlbumItem();

    /**
     * 单击事件接口
     */
    @Data
    public abstract static class OnImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            pageClick();
        }

        public abstract void pageClick();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        this.currentPagerView = (View) object;
    }

    @Data
    public static class PageChangeListener implements ViewPager.OnPageChangeListener {

        private AlbumPagerAdapter albumPagerAdapter;
        private int offset;
        private int amount;
        private int currentpos;

        public void onPageSelectedFinish(int position){
        }

        /**
         * Preloads the pages from position-offset to position+offset. For example, with offset 2
         * and 10 pages, position 5 loads 3..7. Position 9 gives the end 10 because 11 exceeds the
         * count, and show skips index 10. Position 0 gives the begin -2, and show skips the
         * negative indexes.
         */
        public PageChangeListener(AlbumPagerAdapter albumPagerAdapter, int position) {
            this.albumPagerAdapter = albumPagerAdapter;
            this.offset = 2; // 一次加载当前页前后的页推荐 2 的大小
            this.setCurrentpos(position);
            this.amount = albumPagerAdapter.getCount();
            // 可按当前位置预先装载两边图片
            albumPagerAdapter.show(position - offset,
                    amount >= position + offset ? position + offset : amount);
        }

        /**
         * Moving forward from 4 to 5 loads page 7 and recycles page 2, which keeps pages 3..7 in
         * memory. Moving back from 5 to 4 loads page 2 and recycles page 7.
         */
        @Override
        public void onPageSelected(int position) {
            // 向左滑
            if (currentpos < position) {
                // 装载右边第offset张到内存
                albumPagerAdapter.show(position + offset);
                // 清理左边第offset+1张
                albumPagerAdapter.recycle(position - offset - 1);
            }
            // 向右滑
            if (currentpos > position) {
                // 装载左边第offset张到内存
                albumPagerAdapter.show(position - offset);
                // 清理右边第offset+1张
                albumPagerAdapter.recycle(position + offset + 1);
            }
            // currentpos must be stored before the next selection, because the direction of the
            // next move is found by comparing against it.
            currentpos = position;
            this.onPageSelectedFinish(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class LoadingListener extends SimpleImageLoadingListener {

        private AlbumPagerAdapter.AlbumPagerViewItem albumPagerViewItem;

        LoadingListener(int position) {
            this.albumPagerViewItem = albumPagerViewItems.get(position);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            albumPagerViewItem.getDonutProgress().setVisibility(View.GONE);
            albumPagerViewItem.getPhotoView().setVisibility(View.VISIBLE);
        }
    }

    private class LoadingProgressListener implements ImageLoadingProgressListener {

        private AlbumPagerAdapter.AlbumPagerViewItem albumPagerViewItem;

        LoadingProgressListener(int position) {
            this.albumPagerViewItem = albumPagerViewItems.get(position);
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current,
                                     int total) {
            // Turns the byte counts into a percentage rounded to one decimal place. For example,
            // 512 of 2048 bytes gives 512 / 20.48 = 25.0.
            float progress = new BigDecimal(current / (total * 0.01D))
                    .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            albumPagerViewItem.getDonutProgress().setProgress(progress);
        }
    }


    public AlbumPagerAdapter(List<ImageItem> imageItems, Context context, OnImageClickListener onImageClickListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.imageItems = imageItems;
        RelativeLayout rlLayout;
        PhotoView photoView;
        DonutProgress donutProgress;

        for (int i = 0; i < this.imageItems.size(); i++) {
            // Inflated with no parent; instantiateItem attaches the view to the pager later.
            rlLayout = (RelativeLayout) layoutInflater.inflate(R.layout.tpl_album_viewpage_item, null);
            photoView = rlLayout.findViewById(R.id.id_viewpager_image);
            //设置imgepath属性,用于ImageViewActivity取值
            photoView.setContentDescription(this.imageItems.get(i).getPath());
            // All pages share the caller's listener, which funnels every tap into pageClick.
            photoView.setOnClickListener(onImageClickListener);

            donutProgress = rlLayout.findViewById(R.id.id_viewpager_progressbar);

            //记录view和图片的控件
            albumPagerViewItems.add(new AlbumPagerViewItem(photoView, donutProgress));
            views.add(rlLayout);
        }
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity check is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager; the view stays in views and keeps any loaded
        // bitmap until recycle clears it.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    /**
     * Indexes outside 0..count-1 are ignored, so callers can pass window edges without clamping
     * them.
     */
    private void show(int position) {
        if (position >= 0 && position < this.getCount()) {
            ImageItem imageItem = imageItems.get(position);
            String url = imageItem.getPath();
            PhotoView photoView = albumPagerViewItems.get(position).getPhotoView();
            ImageLoader.getInstance().displayImage(url, photoView, GlobalAppConfig.displayImageOptions,
                    new LoadingListener(position), new LoadingProgressListener(position));
        }
    }

    private void recycle(int position) {
        if (position >= 0 && position < this.getCount()) {
            PhotoView photoView = albumPagerViewItems.get(position).getPhotoView();
            Drawable drawable = photoView.getDrawable();
            if (drawable != null) {
                // Assumes the image loader put a BitmapDrawable into the view.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    // Clears the view so it never draws the recycled bitmap; a later show for this
                    // position loads the image again.
                    photoView.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * Both bounds are inclusive; each index is checked by show(int).
     */
    private void show(int begin, int end) {
        for (; begin <= end; begin++) {
            show(begin);
        }
    }

    @Data
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    private class AlbumPagerViewItem {
        private PhotoView photoView;
        private DonutProgress donutProgress;
    }
}
