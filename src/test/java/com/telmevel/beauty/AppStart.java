package com.telmevel.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric, the app's host here, starts the API server replacement of
 * stubs/ on a free loopback port and boots BeautyApplication from the manifest; this opens the
 * launcher activity that the manifest names, runs the main looper until the home list shows
 * the server's first page with its images, saves the screen as a PNG and prints its path and the
 * number of albums shown. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        RecyclerView albumList = activity.findViewById(R.id.id_album_list);
        Host.runUntil(() -> albumList.getChildCount() > 0 && allImagesShown(albumList));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream outputStream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        System.out.println("Screen saved at " + png.getAbsolutePath());
        System.out.println("Albums shown: " + albumList.getAdapter().getItemCount());
    }

    private static boolean allImagesShown(RecyclerView albumList) {
        for (int i = 0; i < albumList.getChildCount(); i++) {
            if (((ImageView) albumList.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
