/*
 * Shows a swipeable pager of photo fragments, built from string-array resources that list asset
 * file names, titles and captions, and lets the user toggle captions, share a photo or set it as
 * wallpaper. The adapter keeps weak references to live fragments by position, so a caption toggle
 * can reach pages that already exist; captionsVisible is the shared state and is saved under
 * "CaptionState" across recreation. Setting a wallpaper goes through requestWritePermission, then
 * directly or via onRequestPermissionsResult to applyWallpaper. applyWallpaper copies the asset
 * with saveToPictures, finds or inserts a media store row and offers a chooser, with
 * WallpaperManager.setStream as a later fallback. A receiver registered in onCreate and
 * unregistered in onDestroy shows a toast when a direct wallpaper change completes.
 */
package com.mivorio.dev805780.app992526;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery205986_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one handler; shouldShowInterstitial asks
     * it with the key "none".
     */
    private static MivorioActivity.InterstitialHandler interstitialHandler = new MivorioActivity.InterstitialHandler();
    PhotoPagerAdapter photoAdapter;

    PhotoViewPager viewPager;
    private int permissionRequestCode;
    int columnCount = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean openAtIndexPosition = true;
    /**
     * Fixed when the activity is constructed, from DeviceCheck; it gates the wallpaper menu
     * entries as well as applyWallpaper itself.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared by the receiver or on IOException, so
     * the success toast appears only while a direct set is in flight.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled; onCreate and onRestoreInstanceState overwrite it from the saved
     * bundle.
     */
    private boolean captionsVisible = this.captionsEnabled;
    /**
     * Null until onCreate fills it; it is handed to every fragment getItem builds.
     */
    private ImageCache imageCache = null;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and toasts only when this activity set the wallpaper
     * itself.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery205986_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery205986_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Page count and page content are read from the resource arrays on every call, so the adapter
     * holds no copy of the photo list.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a position to the last fragment instantiateItem returned for it. The references are
         * weak, so fragments the pager drops can be collected. Entries are cleared rather than
         * removed, so get() on a stored reference may yield null.
         */
        Map<Integer, WeakReference<Fragment>> pages = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            super.destroyItem(viewGroup, position, obj);
            WeakReference<Fragment> weakReference = this.pages.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            return Gallery205986_Content.this.getResources().getStringArray(R.array.Gallery205986_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery205986_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery205986_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery205986_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery205986_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    return PhotoViewerFragment.newInstance("Gallery205986/gallery_992526_805780_205986/" + files[position], titles[position], captions[position], Gallery205986_Content.this.captionsVisible, Gallery205986_Content.this.imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) super.instantiateItem(viewGroup, position);
            if (photoViewerFragment != null) {
                WeakReference<Fragment> weakReference = this.pages.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.pages.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return photoViewerFragment;
        }
    }

    // Copies the photo asset into the public pictures folder and returns the file uri of the copy.
    private Uri saveToPictures(int i, boolean asWallpaper) {
        String assetPath = photoAssetPath(i);
        File file = null;
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                // Wallpaper copies are named "wallpaper" plus the asset's extension, for example
                // "b.png" is saved as "wallpaper.png". Other copies keep the full last segment as
                // the base name.
                String baseName = "image";
                String lastPathSegment = uri.getLastPathSegment();
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (asWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    baseName = "image";
                    extension = ".jpg";
                } else {
                    extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    baseName = lastPathSegment;
                }
                File directory;
                // getExternalStoragePublicDirectory needs API 8, so older systems build the same
                // Pictures subfolder under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "R6S Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "R6S Wallpapers");
                }
                // Creates the folder and any missing parents on first use.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = Gallery205986_Content.uniqueFileUri(absolutePath, baseName, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // The media scanner broadcast follows the copy so the new file appears in
                        // galleries; on IOException a partial copy is deleted and the failure
                        // shown, and the Uri of the missing file is still returned.
                        Gallery205986_Content.copyAsset(getResources().getAssets().openFd(assetPath), file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Appends a counter to the base name until no file of that name exists in the directory.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        int i = 0;
        // Example: if image.jpg and image1.jpg both exist, the loop tries image1.jpg and then
        // stops at image2.jpg.
        File file = new File(directory, fileName);
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    @Override
    public final void onPageScrollStateChanged(int index) {
    }

    @Override
    public final void onPageScrolled(int index, float positionOffset, int offsetPixels) {
        updatePhoto(index, this.captionsVisible, false);
        updatePhoto(index + 1, this.captionsVisible, false);
    }

    @Override
    protected final boolean isDetailView() {
        return true;
    }

    @Override
    public final void onPageSelected(int i) {
        this.viewPager.currentPageView = null;
        updatePhoto(i, this.captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery205986_activity_title);
    }

    @Override
    protected final boolean shouldShowInterstitial() {
        return interstitialHandler.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        return style == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : style == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : style;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerType.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        requestWritePermission();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        // null when sharing is off or the index has no asset.
                        Intent shareIntent = createShareIntent(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupActivity();
        // Set before the adapter exists, because getItem passes captionsVisible and imageCache to
        // each new fragment. It defaults to true when the bundle lacks the key.
        this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);
        // The 16dp page gap becomes 32px at density 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.photoAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // A missing extra, or -1, leaves the pager on page 0; passing false jumps straight to the
        // page without a smooth scroll.
        if (this.openAtIndexPosition) {
            int i = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                i = extras.getInt("index_position", -1);
            }
            if (i != -1) {
                this.viewPager.setCurrentItem(i, false);
            }
        }
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerType.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add;
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items for disabled features are removed from the inflated menu so they never appear.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share item is added in code rather than from the menu resource.
        if (this.shareEnabled && (add = menu.add(0, R.id.share, 0, R.string.options_menu_share)) != null) {
            add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (add != null) {
                add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                add.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page animates its caption change. Every other live page in the
                // adapter's weak map switches without animation. Pages not yet created pick up the
                // new value from getItem.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.viewPager.getCurrentItem();
                updatePhoto(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.photoAdapter.getCount(); i++) {
                    PhotoViewerFragment photoViewerFragment;
                    WeakReference<Fragment> weakReference = this.photoAdapter.pages.get(i);
                    if (weakReference != null) {
                        photoViewerFragment = (PhotoViewerFragment) weakReference.get();
                    } else {
                        photoViewerFragment = null;
                    }
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // Takes the same permission path as the context menu entry.
                requestWritePermission();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.viewPager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        switch (i) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.viewPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(i, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Ignores positions outside the page range. Otherwise it asks the adapter for the fragment at
     * that position, which may be an existing one, and sets its caption visibility.
     */
    private void updatePhoto(int position, boolean captionVisible, boolean animate) {
        if (position >= 0 && position < this.photoAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.photoAdapter.instantiateItem(this.viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(captionVisible, animate);
            }
        }
    }

    // Copies the asset into the given file; failures are printed and rethrown.
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Uses an 8 KB buffer; read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Returns "" for an index outside the files array or for an empty entry; callers test for this
     * before using the path. Example: index 0 with entry "a.jpg" gives
     * "Gallery205986/gallery_992526_805780_205986/a.jpg".
     */
    private String photoAssetPath(int i) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery205986_photo_files);
        return (i < 0 || i >= stringArray.length || stringArray[i].isEmpty()) ? "" : "Gallery205986/gallery_992526_805780_205986/" + stringArray[i];
    }

    /**
     * On GINGERBREAD and later, or when WallpaperSupport allows a chooser, the photo is copied to
     * the pictures folder and its media store Uri is looked up or inserted. An ATTACH_DATA chooser
     * is then started. If no activity handles it, WallpaperSupport's fallback or a direct
     * WallpaperManager.setStream is used. Other devices go straight to setStream.
     */
    private void applyWallpaper(int i) {
        InputStream stream;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.canUseChooser()) {
                if (this.wallpaperEnabled) {
                    String assetPath = photoAssetPath(i);
                    if (assetPath != "") {
                        Uri savedUri = saveToPictures(i, this.wallpaperEnabled);
                        File file = new File(savedUri.getPath());
                        String absolutePath = file.getAbsolutePath();
                        // Finds the media store row whose _data column equals the saved file's
                        // path; a match gives a content Uri built from its _id.
                        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        Uri uri = null;
                        if (query != null && query.moveToFirst()) {
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex("_id"))));
                        } else if (file.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_data", absolutePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                        if (query != null) {
                            query.close();
                        }
                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The chosen app gets read and write access to the Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(createChooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperSupport.hasFallbackHandler()) {
                                    WallpaperSupport.launchFallback(this);
                                    return;
                                }
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // Set before setStream so the WALLPAPER_CHANGED
                                            // broadcast that follows a successful set shows the
                                            // success toast.
                                            this.wallpaperPending = true;
                                            stream = getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                        } catch (IOException e2) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e3) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Without chooser support the asset stream goes directly to WallpaperManager, with
                // no copy to storage.
                String assetPath2 = photoAssetPath(i);
                if (assetPath2 != "") {
                    try {
                        this.wallpaperPending = true;
                        stream = getResources().getAssets().open(assetPath2);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e4) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Calls applyWallpaper at once when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it
     * requests the permission with code 2, first showing an explanation dialog when the system
     * says a rationale is due. The answer returns through onRequestPermissionsResult.
     */
    private void requestWritePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionTextExplanation = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Only the OK button goes on to the permission request; Cancel just
                        // dismisses the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                break;
                            default:
                                return;
                        }
                        ActivityCompat.requestPermissions(Gallery205986_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery205986_Content.this.permissionRequestCode);
                    }
                };
                new AlertDialog.Builder(this).setMessage(permissionTextExplanation).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        applyWallpaper(this.viewPager.getCurrentItem());
    }

    /**
     * Builds an image/jpeg ACTION_SEND whose stream Uri is the app's FileAssetProvider authority
     * followed by the asset path, and wraps it in a chooser.
     */
    private Intent createShareIntent(int i) {
        String assetPath;
        if (this.shareEnabled) {
            Intent intent;
            if (this.shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                assetPath = photoAssetPath(i);
                if (assetPath != "") {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev805780.app992526.provider.FileAssetProvider/" + assetPath));
                } else {
                    intent = null;
                }
            } else {
                intent = null;
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }
}
