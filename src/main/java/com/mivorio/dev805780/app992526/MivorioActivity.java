/*
 * Abstract base that each screen fills in through hooks. Subclasses supply the title, content
 * layout and screen classes, and may change the theme, the Up arrow, the detail flag and whether
 * an interstitial shows on opening. onCreate applies the theme before the superclass builds the
 * window, then may show an interstitial with no pending action. onResume calls refreshAds on every
 * return. Subclasses call setupActivity themselves once their content may be set.
 */
package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, content layout, title, Up, ads and the interstitial check.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected boolean shouldShowInterstitial() {
        return false;
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    protected boolean isDetailView() {
        return false;
    }

    protected int getThemeStyle() {
        return isDetailView() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    public void refreshAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate; otherwise the window is created with the
        // manifest's theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        if (shouldShowInterstitial()) {
            AdManager.getInterstitialHelper().showAd(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing here; subclasses override refreshAds to update their ads each time the
        // screen comes back.
        refreshAds();
    }

    protected void setupActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The Up arrow follows isNavigationEnabled. With no support action bar, for example
            // under a theme without one, this step is skipped.
            actionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is finished through MenuHandler, and any other item falls through to AppCompat's own
        // handling.
        return MenuHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether a screen shows an interstitial as it opens; the frequency "none" never does.
     */
    public static class InterstitialHandler {
        public boolean shouldShow(Activity activity, String frequency) {
            // The constant is compared first, so a null frequency counts as not "none" and gives
            // true.
            return !"none".equals(frequency);
        }
    }
}
