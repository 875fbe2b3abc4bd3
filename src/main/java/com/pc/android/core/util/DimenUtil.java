/*
 * Converts density-independent sizes to screen pixels using the display density of the given
 * context's resources.
 */
package com.pc.android.core.util;

import android.content.Context;

public class DimenUtil {

    /**
     * dp to whole pixels, rounded: 20dp at density 1.5 gives 30.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
