/*
 * Drives the album viewer under Robolectric. Each test starts on the home list, taps its third
 * album and opens AlbumDetailActivity with the intent that tap started. It then pages, taps and
 * presses the viewer's menu, and checks what is shown, saved or started. Some state outlives an
 * activity in static fields (AlbumPagerAdapter.albumItem and scrollToPosition, Wallpaper.bitmap),
 * so a test sets what it needs before calling open, and @After clears scrollToPosition. Loading is
 * awaited with Host.runUntil, and timed hiding is reached by advancing the main looper's clock.
 */
package com.telmevel.beauty.view.album.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.edmodo.cropper.CropImageView;
import com.telmevel.beauty.Host;
import com.telmevel.beauty.R;
import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.view.album.list.AlbumListActivity;
import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.album.ImageItem;
import com.telmevel.tools.util.SharePreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 8 to 13: the viewer, favourite, download, share, wallpaper and its restore.
 */
@RunWith(Host.class)
public class AlbumDetailTest {

    /**
     * The intent the list's tap started, kept so tests can reopen the viewer with changed extras
     * or a changed static album.
     */
    private Intent tapped;
    private AlbumDetailActivity viewer;
    private ViewPager pager;
    /**
     * Read after the tap from the static AlbumPagerAdapter.albumItem. It still holds the tapped
     * album's five images even after a test replaces albumItem.
     */
    private List<ImageItem> images;

    @Before
    public void tapTheAlbumWithFiveImages() throws Exception {
        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        RecyclerView albumList = list.findViewById(R.id.id_album_list);
        // Six albums is the home list's first page, as AlbumListTest also waits for.
        Host.runUntil(() -> albumList.getAdapter().getItemCount() == 6);
        // Position 2 is the third album, the one the first test shows to have five images.
        albumList.findViewHolderForAdapterPosition(2).itemView.performClick();
        tapped = shadowOf(list).getNextStartedActivity();
        images = AlbumPagerAdapter.albumItem.getImages();
        open(tapped);
    }

    @After
    public void noStoredPosition() {
        // scrollToPosition is static, so a true value left by one test would make every later
        // viewer open at its EXTRAS position.
        AlbumPagerAdapter.scrollToPosition = false;
    }

    private void open(Intent intent) {
        // Each call builds a new activity and repoints viewer and pager to it. Earlier activities
        // are not finished here.
        viewer = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        pager = viewer.findViewById(R.id.id_album);
    }

    private ImageView page(int position) {
        // getViews is indexed by adapter position, so page(n) is the ImageView of the nth image,
        // whether or not that page is current.
        return ((AlbumPagerAdapter) pager.getAdapter()).getViews().get(position).findViewById(R.id.id_viewpager_image);
    }

    private boolean shown(int position) {
        Drawable drawable = page(position).getDrawable();
        // A page counts as loaded only when its drawable is a BitmapDrawable holding a bitmap. A
        // recycled page has no drawable or no bitmap.
        return drawable != null && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    /**
     * Presses a button of the menu: 0 fav, 1 download, 2 wallpaper, 3 share.
     */
    private void press(int button) {
        ((ViewGroup) viewer.findViewById(R.id.id_image_menu)).getChildAt(button).performClick();
    }

    private int favIcon() {
        ImageButton fav = viewer.findViewById(R.id.id_ib_fav);
        // getCreatedFromResId gives the drawable resource the button's icon was inflated from, so
        // it can be compared with R.drawable ids.
        return shadowOf(fav.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void viewerLoadsPagesTwoEitherSideAndRecyclesFarOnes() throws Exception {
        // Opened at item 0, pages 0 to 2 are loaded but 3 is not: two pages on each side of the
        // current one.
        assertEquals(5, images.size());
        Host.runUntil(() -> shown(2));
        assertTrue(shown(0));
        assertFalse(shown(3));

        pager.setCurrentItem(1);
        // Moving to item 1 widens the loaded window up to page 3.
        Host.runUntil(() -> shown(3));
        View progress = viewer.findViewById(R.id.id_view_pager_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // At item 1 of 5 the bar's background is 2/5 of the screen width, i.e. (1 + 1) / 5. On a
        // 480 px wide screen that is 192.
        assertEquals(viewer.getResources().getDisplayMetrics().widthPixels * 2 / 5,
                viewer.findViewById(R.id.id_view_pager_progress_bg).getLayoutParams().width);
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        // At item 3, page 0 is three away, outside the two-page window, so its bitmap has been
        // released.
        assertFalse(shown(0));
        // Advancing 2.1 s of main-looper time lets the progress bar's delayed hide run.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, progress.getVisibility());

        page(3).performClick();
        // Tapping the shown image hides the menu of buttons.
        assertEquals(View.GONE, viewer.findViewById(R.id.id_image_menu).getVisibility());
    }

    @Test
    public void anEmptyAlbumToastsAndCloses() {
        // Replaces the static album with one of no images before reopening, so the new viewer sees
        // an empty list.
        AlbumPagerAdapter.albumItem = new AlbumItem();
        AlbumPagerAdapter.albumItem.setImages(Collections.emptyList());
        open(tapped);
        assertEquals("Wow!!! You got a empty album.", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void favIconFollowsEachImagesStateAsPagesChange() {
        // The first press marks image 0 as favourite, and the icon changes at once.
        press(0);
        assertEquals(R.drawable.ic_action_isfav, favIcon());
        pager.setCurrentItem(1);
        // Image 1 is not a favourite, so turning the page resets the icon. Going back shows image
        // 0's stored state again.
        assertEquals(R.drawable.ic_action_fav, favIcon());
        pager.setCurrentItem(0);
        assertEquals(R.drawable.ic_action_isfav, favIcon());
        // The favourite is stored as an ImageItem, and its path identifies the image.
        assertEquals(images.get(0).getPath(), SharePreferencesUtil.getFavourites(viewer).get(0).getPath());
        press(0);
        assertEquals(R.drawable.ic_action_fav, favIcon());
        // A second press on the same image removes it, leaving the stored list empty.
        assertTrue(SharePreferencesUtil.getFavourites(viewer).isEmpty());
    }

    @Test
    public void aViewerOpenedAtAnImageShowsThatImagesFavStateAndPastTheEndAtTheFirst() throws Exception {
        // Stored before the reopen, so the new activity reads image 3 as a favourite when it first
        // shows that page.
        SharePreferencesUtil.setFavourites(viewer, Collections.singletonList(images.get(3)));
        // Only with scrollToPosition set does the viewer take the EXTRAS value as its starting
        // page.
        AlbumPagerAdapter.scrollToPosition = true;
        open(new Intent(tapped).putExtra("EXTRAS", 3));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.ic_action_isfav, favIcon());

        // EXTRAS equal to the size (5) is one past the last index. The test checks only that
        // paging from there still loads page 2.
        open(new Intent(tapped).putExtra("EXTRAS", images.size()));
        pager.setCurrentItem(3);
        pager.setCurrentItem(2);
        Host.runUntil(() -> shown(2));
    }

    @Test
    public void downloadSavesTheShownImageAndAnUnloadedOneFails() throws Exception {
        // Download saves what page 0 shows, so the test waits for its bitmap first.
        Host.runUntil(() -> shown(0));
        press(1);
        // The saved file's path is read from the success toast by stripping its fixed prefix.
        String path = ShadowToast.getTextOfLatestToast().replace("Image has been saved at ", "");
        assertTrue(path.startsWith(AlbumOrigin.LOCAL_DOWNLOAD.folder(viewer).getPath()));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved file keeps the image's full width and height as the album reports them.
        assertEquals(images.get(0).getWidth().intValue(), saved.getWidth());
        assertEquals(images.get(0).getHeight().intValue(), saved.getHeight());

        pager.setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        // Clearing page 4's drawable makes it count as not loaded, so downloading it fails with
        // the second toast.
        page(4).setImageDrawable(null);
        press(1);
        assertEquals("Image download failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserWithTheCurrentImage() {
        pager.setCurrentItem(1);
        press(3);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The share intent arrives wrapped in a chooser, so the ACTION_SEND intent is read from
        // its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the path of the current image, here image 1.
        assertEquals(images.get(1).getPath(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = Wallpaper.class)
    public void croppedImageBecomesTheWallpaperAndRedoRestoresIt() throws Exception {
        // Native graphics give real bitmap sizes to the crop view. The Wallpaper shadow receives
        // setBitmap and clear instead of the platform.
        Host.runUntil(() -> shown(0));
        press(2);
        Dialog cropper = ShadowDialog.getLatestDialog();
        CropImageView crop = cropper.findViewById(R.id.id_crop_image);
        // Idling lets the crop view lay itself out before its first cropped image is read.
        ShadowLooper.idleMainLooper();
        Bitmap tall = crop.getCroppedImage();
        // The initial crop is taller than wide; after rotate it turns wider than tall.
        assertTrue(tall.getHeight() > tall.getWidth());
        cropper.findViewById(R.id.id_crop_rotate).performClick();
        ShadowLooper.idleMainLooper();
        Bitmap wide = crop.getCroppedImage();
        assertTrue(wide.getWidth() > wide.getHeight());
        cropper.findViewById(R.id.id_crop_ratio).performClick();
        ShadowLooper.idleMainLooper();
        Bitmap screen = crop.getCroppedImage();
        float ratio = viewer.getResources().getDisplayMetrics().widthPixels
                / (float) viewer.getResources().getDisplayMetrics().heightPixels;
        // The ratio button fits the crop to the screen's aspect within 0.02. A 320 × 470 screen
        // gives 0.681, so the crop must lie between 0.661 and 0.701.
        assertEquals(ratio, screen.getWidth() / (float) screen.getHeight(), 0.02);

        cropper.findViewById(R.id.id_crop_save).performClick();
        assertFalse(cropper.isShowing());
        assertEquals("Wallpaper set success!", ShadowToast.getTextOfLatestToast());
        // The shadow stored the bitmap it was given, and its width matches the last crop.
        assertEquals(screen.getWidth(), Wallpaper.bitmap.getWidth());
        // Exactly one file is kept in the local wallpaper folder after a single save.
        assertEquals(1, AlbumOrigin.LOCAL_WALLPAPER.folder(viewer).list().length);

        viewer.redo(null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the question. The test waits for that before asking
        // again.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.runUntil(() -> !ask.isShowing());
        viewer.redo(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button restores the wallpaper; the shadow's clear left no bitmap.
        assertEquals("Wallpaper restore success!", ShadowToast.getTextOfLatestToast());
        assertNull(Wallpaper.bitmap);
    }

    /**
     * The device's wallpaper: Robolectric's own shadow of it needs a class of SDK 36.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so tests can read what the activity set. It is written only by this shadow's two
         * methods.
         */
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            bitmap = fullImage;
            return 1;
        }

        @Implementation
        protected void clear() {
            bitmap = null;
        }
    }
}
