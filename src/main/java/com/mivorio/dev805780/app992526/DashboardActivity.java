/*
 * Base activity for dashboard screens. On creation it either hides the action bar or looks up this
 * subclass's position in the activity id list. It then loads a content banner when the subclass
 * enables ads and reports the screen to AdManager. The options menu adds a share item that
 * launches a share intent; other items go first to MenuHandler and then to the superclass. On
 * destroy it clears the background image's drawables when one is held.
 */
package com.mivorio.dev805780.app992526;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Stays -1 when the action bar is hidden or no id matches the class name.
     */
    int matchedIndex = -1;

    private ImageView backgroundImage;

    protected abstract boolean isAdEnabled();
    protected abstract boolean shouldHideActionBar();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            if(matchedIndex == -1) {
                int currentIndex = -1;
                final String[] ids = getActivityIds();
                final String className = getClass().getName();
                // Ids are class names relative to the package name: the id "MainActivity" under
                // package com.example matches the class com.example.MainActivity.
                final String rootId = getPackageName() + ".";
                for (int i = 0, n = ids.length; i < n; i++) {
                    final String idClassName = rootId + ids[i];
                    if (className.equals(idClassName)) {
                        currentIndex = i;
                        break;
                    }
                }
                matchedIndex = currentIndex;
            }
        }
        if(isAdEnabled()) {
            AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerType.CONTENT);
        }
        AdManager.onScreenCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the menu resource is inflated, and carries
        // R.id.share so that onOptionsItemSelected can recognise it.
        MenuItem shareMenu = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if(shareMenu != null) {
            shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            if (shareMenu != null) {
                shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareMenu.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        }
        // True is returned if MenuHandler consumes the item; otherwise the superclass's result
        // decides.
        if(!MenuHandler.handleOptionsItem(this, item)) {
            if(super.onOptionsItemSelected(item)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
