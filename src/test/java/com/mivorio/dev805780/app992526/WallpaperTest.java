/*
 * Robolectric tests for the "set as wallpaper" action. It is reached from the grid cell's context
 * menu group 1, the pager's set_as_wallpaper item or the pager photo's context menu group 1. With
 * write permission it copies photo 2 into a public Pictures folder, broadcasts a media scan of the
 * copy and starts an ACTION_ATTACH_DATA chooser on its MediaStore row. Other tests cover the
 * permission request with code 2 and its rationale dialog, and the case where no app takes the
 * chooser: the system picker or WallpaperManager is used instead, with a toast once the
 * wallpaper-changed broadcast arrives. The last tests cover a failing write and a device that
 * forbids wallpapers.
 */
package com.mivorio.dev805780.app992526;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Same asset as position 1 of the grid and pager.
     */
    private static final String PHOTO = "Gallery205986/gallery_992526_805780_205986/photo2.jpg";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.dropImageCache();
    }

    /**
     * Copies are written to this folder under the public Pictures directory.
     */
    private static File copies() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "R6S Wallpapers");
    }

    private byte[] photoBytes() throws IOException {
        try (InputStream in = app.getAssets().open(PHOTO)) {
            return in.readAllBytes();
        }
    }

    /** The "set as" chooser was started on the MediaStore row of the named copy of photo 2. */
    private void assertSetAsChooser(Activity activity, String copy) throws IOException {
        // The copy must hold exactly the asset's bytes.
        final File file = new File(copies(), copy);
        assertArrayEquals(photoBytes(), Files.readAllBytes(file.toPath()));
        final List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast must be the media scan of that copy, which gives it a MediaStore
        // row.
        final Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The set-as target is a row under the external images URI, with an id after the slash,
        // not the file path.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertEquals("image/*", setAs.getType());
    }

    private Gallery205986 index() {
        final Gallery205986 index = Robolectric.buildActivity(Gallery205986.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    private static void longPressIndex(Gallery205986 index, int position, int group) {
        final RecyclerView grid = index.findViewById(R.id.recycler);
        assertTrue(index.onContextItemSelected(TestSupport.contextItem(grid.getChildAt(position), group)));
    }

    private static void longPressPage(Gallery205986_Content pager, int group) {
        // Long-presses the photo of page 1, which shows photo 2.
        assertTrue(pager.onContextItemSelected(TestSupport.contextItem(PhotoPagerTest.page(pager, 1).findViewById(R.id.photo), group)));
    }

    @Test
    public void eachPlaceCopiesThePhotoUnderANewNameAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery205986 index = index();
        longPressIndex(index, 1, 1);
        // The first copy takes the plain name.
        assertSetAsChooser(index, "wallpaper.jpg");

        final Gallery205986_Content pager = PhotoPagerTest.openPager(1).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        // Earlier copies stay in the folder, so each later copy gets a number appended:
        // wallpaper1.jpg, then wallpaper2.jpg.
        assertSetAsChooser(pager, "wallpaper1.jpg");
        longPressPage(pager, 1);
        assertSetAsChooser(pager, "wallpaper2.jpg");
    }

    @Test
    public void withoutPermissionItIsAskedForFirstAndAGrantFinishesTheJob() throws Exception {
        final Gallery205986 index = index();
        longPressIndex(index, 1, 1);
        // Without the permission, the long-press requests it with code 2 instead of copying.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Clears any recorded start so the later null check sees only what the results cause.
        shadowOf(index).getNextStartedActivity();
        assertFalse(copies().exists());
        // -1 is PackageManager.PERMISSION_DENIED: nothing is copied and no chooser starts.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertNull(shadowOf(index).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PERMISSION_GRANTED; with the permission now held, the pending job copies the photo
        // and starts the chooser.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertSetAsChooser(index, "wallpaper.jpg");

        // After a refusal the rationale comes first; its positive button asks again.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes the app report that a rationale should be shown before asking again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Gallery205986_Content pager = PhotoPagerTest.openPager(1).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        // No request yet: the rationale dialog is shown instead.
        assertNull(shadowOf(pager).getLastRequestedPermission());
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog without requesting.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(pager).getLastRequestedPermission());
        // The index from above is still alive and now also shows the rationale; its positive
        // button makes the request with code 2.
        longPressIndex(index, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheSystemPickerOrWallpaperManagerSetsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, starting an intent that no registered activity resolves fails;
        // none is registered here, so the wallpaper is set through WallpaperManager.
        shadowOf(app).checkActivities(true);
        final Gallery205986_Content pager = PhotoPagerTest.openPager(1).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // The system wallpaper bitmap has been set.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast yet: it waits for the system to report the change.
        assertNull(ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The wallpaper-changed broadcast brings the success toast.
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        final ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Pick");
        // Registering an activity for ACTION_SET_WALLPAPER with the default category makes the
        // system picker resolvable.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        final Gallery205986 index = index();
        longPressIndex(index, 1, 1);
        // With a picker present, the index starts it rather than setting the wallpaper itself.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = UnreadableWallpaper.class)
    public void aPhotoThatCannotBeReadGivesTheFailureToast() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        final Gallery205986_Content pager = PhotoPagerTest.openPager(1).get();
        longPressPage(pager, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The failed write ends in the failure toast once the broadcast is handled.
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereTheDeviceSaysNoTheItemsAreNotOffered() {
        final ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(app));
        // The device refuses to set wallpapers.
        wallpaper.setIsSetWallpaperAllowed(false);
        final Gallery205986_Content pager = PhotoPagerTest.openPager(1).get();
        final Menu menu = new RoboMenu(pager);
        // Fills a fresh menu directly so its items can be inspected.
        pager.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        // The context menu loses group 1 (set as) but keeps group 3 (share).
        assertNull(TestSupport.contextItem(PhotoPagerTest.page(pager, 1).findViewById(R.id.photo), 1));
        assertNotNull(TestSupport.contextItem(PhotoPagerTest.page(pager, 1).findViewById(R.id.photo), 3));
    }

    /** A wallpaper service that can't read what it is given. */
    @Implements(WallpaperManager.class)
    public static class UnreadableWallpaper extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // Throws the checked IOException from a method that cannot declare it: E is inferred
            // as RuntimeException and the cast is erased at run time, so the IOException
            // propagates unchanged and no int is ever returned.
            return UnreadableWallpaper.<RuntimeException>fail(new IOException("unreadable"));
        }

        @SuppressWarnings("unchecked")
        private static <E extends Throwable> int fail(Throwable cause) throws E {
            throw (E) cause;
        }
    }
}
