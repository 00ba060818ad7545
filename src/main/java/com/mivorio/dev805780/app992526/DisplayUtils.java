/*
 * Reads the dashboard column width, in pixels, from a dimension resource; a width of zero or less
 * counts as no column width set.
 */
package com.mivorio.dev805780.app992526;

import android.content.Context;

/**
 * The dashboard's column width, from the dimension resource.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static boolean hasColumnWidth(Context context) {
        return getColumnWidth(context) > 0;
    }

    public static int getColumnWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.dashboard_column_width);
    }
}
