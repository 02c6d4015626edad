/*
 * Debug logging under one fixed tag.
 */
package com.telmevel.tools.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Beauty";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(Throwable throwable) {
        // String.valueOf turns a missing message into "null", so a throwable without a message is
        // still logged with its stack trace.
        Log.d(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
