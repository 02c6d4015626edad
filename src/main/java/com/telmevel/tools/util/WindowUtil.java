/*
 * Sets FLAG_FULLSCREEN on an activity's window. Using the same flag as the mask leaves the
 * window's other flags as they are.
 */
package com.telmevel.tools.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtil {
    public static void initFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
