package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Menu items and grid settings shared by the screens.
 */
public final class MenuHandler {

    private MenuHandler() {
    }

    public static int getDefaultColumns(Context context) {
        return context.getResources().getInteger(R.integer.default_columns);
    }

    /**
     * Up finishes the screen; other items are left to the caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
