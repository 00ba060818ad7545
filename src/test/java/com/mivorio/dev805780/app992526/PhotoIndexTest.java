/*
 * Robolectric tests, run with native graphics so decoded bitmaps have real pixels, for the index
 * grid and the image cache's callback. The first test waits for each of the three thumbnails to
 * load, checks its shape and colour, then taps the middle cell and reads the started intent. The
 * second test loads a file for a view whose tag names another file, and checks that the view is
 * left alone while the cache still keeps the bitmap.
 */
package com.mivorio.dev805780.app992526;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    /**
     * Expected colours by grid position: red, green and blue for positions 0, 1 and 2.
     */
    private static final int[] COLOURS = {Color.rgb(200, 30, 30), Color.rgb(30, 160, 40), Color.rgb(30, 60, 200)};

    @Before
    public void setUp() throws Exception {
        TestSupport.dropImageCache();
    }

    @Test
    public void everyThumbnailShowsItsOwnPhotoAndATapOpensThePagerOnIt() throws Exception {
        final Gallery205986 index = Robolectric.buildActivity(Gallery205986.class).setup().get();
        // Lets work posted during setup run, so the grid has laid out its children before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails load off the main thread; polling the looper delivers each result.
            TestSupport.idleUntil(() -> thumbnail.getDrawable() != null);
            // Once the bitmap is shown, the thumbnail is expected to carry no tag.
            assertNull(thumbnail.getTag());
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            // A pixel near the corner is compared within a tolerance, not exactly.
            assertColour(COLOURS[i], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10));
        }

        grid.getChildAt(1).performClick();
        final Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery205986_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void aViewReboundToAnotherFileIsNotOverwritten() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final ImageCache cache = ImageCache.getInstance(context);
        final String path = "Gallery205986/gallery_992526_805780_205986/photo3.jpg";
        final ImageView stale = new ImageView(context);
        stale.setTag("another file");
        final BitmapDrawable[] loaded = new BitmapDrawable[1];
        // Nothing is cached yet, so loadBitmap returns null at once and hands the bitmap to the
        // callback later.
        assertNull(cache.loadBitmap(path, new ImageLoadCallback(stale, path) {
            @Override
            void onImageLoaded(BitmapDrawable drawable) {
                super.onImageLoaded(drawable);
                loaded[0] = drawable;
            }
        }));
        TestSupport.idleUntil(() -> loaded[0] != null);
        // The base callback did not set the bitmap, because the view's tag names a different file.
        assertNull(stale.getDrawable());
        assertEquals("another file", stale.getTag());
        // Now cached: handed back at once, with no load.
        assertSame(loaded[0], cache.loadBitmap(path, new ImageLoadCallback(stale, path)));
    }

    /**
     * Compares blue, green then red, the low three bytes, and ignores alpha; each channel must
     * differ by less than 12. For expected rgb(200, 30, 30), an actual red of 190 passes
     * (difference 10) and 187 fails (13); the message shows the actual colour in hex.
     */
    static void assertColour(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            final int e = (expected >> shift) & 0xff;
            final int a = (actual >> shift) & 0xff;
            assertTrue(Integer.toHexString(actual), Math.abs(e - a) < 12);
        }
    }
}
