/*
 * Robolectric tests for sharing a photo. The share action is reached from three places: the grid
 * cell's context menu, the pager's share item and the pager photo's context menu. Each must start
 * a chooser around an ACTION_SEND whose stream is a content URI of the app's provider. The other
 * tests open that URI through the ContentResolver. For a present asset they check the bytes, the
 * typed open, the MIME type and the name and size row; for a missing asset they check the
 * not-found error and a row with no size.
 */
package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Provider URI prefix; appending an asset path gives the URI that a share sends and the
     * provider serves.
     */
    private static final String PROVIDER = "content://com.mivorio.dev805780.app992526.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery205986/gallery_992526_805780_205986/photo2.jpg";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.dropImageCache();
    }

    /**
     * getNextStartedActivity takes the oldest recorded start off the queue, so calling this right
     * after each action checks that action's intent.
     */
    private static void assertSharesPhoto2(Activity activity) {
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + PHOTO), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private byte[] read(InputStream in) throws IOException {
        // Closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void eachPlaceSharesThePhotoThroughTheProvider() {
        final Gallery205986 index = Robolectric.buildActivity(Gallery205986.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView grid = index.findViewById(R.id.recycler);
        // Group 3 picks the share item from the cell's context menu; position 1 holds photo 2.
        assertTrue(index.onContextItemSelected(TestSupport.contextItem(grid.getChildAt(1), 3)));
        assertSharesPhoto2(index);

        // Opened on position 1, so the pager's page shows the same photo 2.
        final Gallery205986_Content pager = PhotoPagerTest.openPager(1).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
        assertSharesPhoto2(pager);
        assertTrue(pager.onContextItemSelected(TestSupport.contextItem(PhotoPagerTest.page(pager, 1).findViewById(R.id.photo), 3)));
        assertSharesPhoto2(pager);
    }

    @Test
    public void theProviderServesThePhotoItsNameSizeAndType() throws Exception {
        final ContentResolver resolver = app.getContentResolver();
        final Uri uri = Uri.parse(PROVIDER + PHOTO);
        final byte[] photo = read(app.getAssets().open(PHOTO));
        assertArrayEquals(photo, read(resolver.openInputStream(uri)));
        // A typed open asking for any image type must serve the same bytes as a plain open.
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(photo, read(typed.createInputStream()));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last segment of the URI, and the size is the asset's length
            // in bytes.
            assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aMissingPhotoIsNotFoundAndHasNoSize() {
        final Uri missing = Uri.parse(PROVIDER + "Gallery205986/missing.jpg");
        try {
            app.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message names the URI that could not be opened.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // A missing file still gets a row with its name, but the SIZE column is absent (index
            // -1) rather than present and empty.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
