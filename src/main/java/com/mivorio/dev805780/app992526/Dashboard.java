/*
 * Fills in the dashboard's hooks for its base screen: ads on, the action bar kept, the app name as
 * the title, and the screens to list read from the string array resource activity_000_classes.
 */
package com.mivorio.dev805780.app992526;

/**
 * The launcher screen: the dashboard of the app's screens.
 */
public class Dashboard extends DashboardActivity {

    @Override
    protected boolean isAdEnabled() {
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
