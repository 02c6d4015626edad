package com.githang.statusbar;

import android.app.Activity;

/**
 * Stand-in for the StatusBarCompat library, which is not served: colours the status bar.
 */
public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
