/*
 * Converts dp to pixels, adding 0.5 to round: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.telmevel.tools.util;

import android.content.Context;

public class ConvertUtil {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
