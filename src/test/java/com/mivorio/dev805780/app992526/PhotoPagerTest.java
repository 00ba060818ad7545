/*
 * Robolectric tests for the pager activity opened on a chosen photo: its title and caption,
 * swiping, and the captions menu item, whose hidden state must reach every live page and survive
 * recreation. The share and wallpaper tests also use openPager and page to open the pager and
 * reach a page's view.
 */
package com.mivorio.dev805780.app992526;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.dropImageCache();
    }

    /**
     * The position travels as the index_position extra; after setup the main looper is idled so
     * posted work has run before the caller looks at pages.
     */
    static ActivityController<Gallery205986_Content> openPager(int position) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery205986_Content.class)
                .putExtra("index_position", position);
        final ActivityController<Gallery205986_Content> controller = Robolectric.buildActivity(Gallery205986_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static View page(Gallery205986_Content pager, int position) {
        // Pages are held through weak references, so null comes back when the position has no
        // entry or its fragment has been collected.
        final WeakReference<Fragment> page = pager.photoAdapter.pages.get(position);
        return page == null || page.get() == null ? null : page.get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheChosenPhotoWithItsTitleAndCaptionAndSwipes() throws Exception {
        final Gallery205986_Content pager = openPager(1).get();
        assertEquals(1, pager.viewPager.getCurrentItem());
        final View page = page(pager, 1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A green placeholder photo", text(page, R.id.caption));
        assertEquals(View.VISIBLE, page.findViewById(R.id.captionPanel).getVisibility());
        final ImageView photo = page.findViewById(R.id.photo);
        TestSupport.idleUntil(() -> photo.getDrawable() != null);

        // Idling after the jump lets the pager settle before page 2 is read.
        pager.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", text(page(pager, 2), R.id.title));
    }

    @Test
    public void captionsItemHidesEveryLivePageAndTheChoiceSurvivesRecreation() {
        final ActivityController<Gallery205986_Content> controller = openPager(1);
        // Turns captions off; the loop then checks pages 0 to 2, not just the visible one.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(controller.get(), i).findViewById(R.id.captionPanel).getVisibility());
        }

        // Destroys and rebuilds the activity; controller.get() now returns the new instance, so
        // the old pager must not be reused.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        final Gallery205986_Content recreated = controller.get();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(recreated, i).findViewById(R.id.captionPanel).getVisibility());
        }
        // A second tap toggles captions back on.
        assertTrue(shadowOf(recreated).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(recreated, 0).findViewById(R.id.captionPanel).getVisibility());
    }
}
