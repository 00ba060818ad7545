/*
 * Shows a grid of bundled asset photos and lets the user open one, share it, or set it as
 * wallpaper from a long-press context menu. onCreate registers a wallpaper-changed receiver, sizes
 * square thumbnail cells from the display, and attaches PhotoAdapter, whose view holders send taps
 * to onPhotoClick and build a context menu whose group id picks the action and whose item id
 * carries the adapter position. The wallpaper action first secures write-storage permission,
 * possibly resuming in onRequestPermissionsResult through pendingMenuPosition. It then copies the
 * asset to public Pictures storage, resolves a MediaStore URI and offers an attach-data chooser,
 * or falls back to WallpaperManager when no chooser target exists; wallpaperPending ties a direct
 * set to the receiver's success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery205986 extends MivorioActivity implements ItemClickListener {
    /**
     * Static so the static nested adapter and view holder can read it; with wallpaperEnabled it
     * decides which context menu entries exist and whether a long-press builds a menu at all.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once, when the class loads; gates the wallpaper menu entry, its handler and
     * setAsWallpaper itself.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
    /**
     * Static, so one handler is shared by every instance of this activity.
     */
    private static MivorioActivity.InterstitialHandler interstitialHandler = new MivorioActivity.InterstitialHandler();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    Gallery205986.PhotoAdapter photoAdapter;
    /**
     * -1 means not yet chosen; onCreate replaces it with the MenuHandler default.
     */
    int columnCount = -1;
    private int unusedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream; cleared on IOException or by
     * WallpaperReceiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery205986.WallpaperReceiver();
    /**
     * Side in pixels of each square thumbnail, derived in onCreate and handed to PhotoAdapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Stored before a permission request so the rationale dialog's listener, which runs later, can
     * pass the same code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Adapter position kept across the asynchronous permission flow, so the granted result can
     * still find the photo that was long-pressed.
     */
    private int pendingMenuPosition;
    /**
     * 1 selects a grid layout; 0 and any other value select a vertical list.
     */
    private int layoutType;

    public Gallery205986() {
        this.layoutType = 1;
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery205986_activity_title);
    }

    @Override
    protected final boolean shouldShowInterstitial() {
        return interstitialHandler.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the menu built in PhotoViewHolder.onCreateContextMenu: group 1 sets wallpaper, group
     * 3 shares, and the item id is the photo's adapter position. Groups 1, 2 and 3 return true
     * even when their feature is off; unknown groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int position = item.getItemId();
        // A view holder whose adapter position was NO_POSITION when the menu was built yields this
        // value, and such items are left to the superclass.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: {
                    if (Gallery205986.wallpaperEnabled) {
                        // Both values are recorded before any asynchronous step, because the
                        // dialog listener and onRequestPermissionsResult read them later.
                        this.permissionRequestCode = 2;
                        this.pendingMenuPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale should be shown, the request is made only if the
                            // user taps OK; Cancel dismisses the dialog without requesting
                            // anything.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String permissionTextExplanation = this.getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        if (which != DialogInterface.BUTTON_POSITIVE) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery205986.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery205986.this.permissionRequestCode);
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(permissionTextExplanation).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                            // Consumes the click while permission is outstanding; the wallpaper is
                            // set later from onRequestPermissionsResult if the grant arrives.
                            return true;
                        }
                        // Permission was already held, so the stored position is used at once.
                        this.setAsWallpaper(this.pendingMenuPosition);
                        return true;
                    }
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    // Builds an ACTION_SEND of type image/jpeg whose stream points at the asset
                    // path under the app's file provider authority; an empty path gives no
                    // chooser, so nothing starts and the click still counts as handled.
                    if (!Gallery205986.shareEnabled) {
                        break;
                    }
                    Intent intent2;
                    if (Gallery205986.shareEnabled) {
                        intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("image/jpeg");
                        final String photoPath = this.getPhotoPath(position);
                        Intent chooser;
                        if (photoPath != "") {
                            intent2.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev805780.app992526.provider.FileAssetProvider/" + photoPath));
                            chooser = Intent.createChooser(intent2, this.getString(R.string.share_using));
                        } else {
                            chooser = null;
                        }
                        intent2 = chooser;
                    } else {
                        intent2 = null;
                    }
                    if (intent2 != null) {
                        this.startActivity(intent2);
                        return true;
                    }
                    break;
                }
                default: {
                    return super.onContextItemSelected(item);
                }
            }
            // Reached when a known group did nothing, such as a disabled feature or group 2; the
            // click is still reported as handled.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);
        if (this.columnCount == -1) {
            this.columnCount = MenuHandler.getDefaultColumns(this);
        }
        // The recycler is looked up only after setupActivity; if the layout lacks it, no adapter
        // is attached, but the banner below still loads.
        this.setupActivity();
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Columns are sized from a third of the shorter screen side. For 1080x1920, min(360,
            // 640) gives 360, 1080/360 gives 3 spans, and no round-up is needed. For 1920x1080,
            // 360 gives 5 spans, 5 is less than 5.33, so there are 6.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.columnWidth;
            // round the number of columns up
            if (this.spanCount < (double) display.getWidth() / this.columnWidth) {
                ++this.spanCount;
            }
            // Recomputed so the spans fill the width exactly: 1920/6 gives 320-pixel cells in the
            // landscape example.
            this.columnWidth = display.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter gets the cell width as the square thumbnail side and this activity as
            // its ItemClickListener.
            this.photoAdapter = new Gallery205986.PhotoAdapter(this, this.columnWidth, this);
            if (this.layoutType == 1) {
                // Spacing is added only for the grid; the list layout gets none.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        // Loaded once here and again on each refreshAds call.
        AdManager.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.BannerType.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pendingMenuPosition);
                    break;
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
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

    /**
     * Reloads the content banner after the superclass refresh, in the same way as onCreate.
     */
    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdManager.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.BannerType.CONTENT);
    }

    /**
     * Newer devices, or those where WallpaperSupport allows a chooser, export the photo and offer
     * an attach-data chooser; any other device streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(final int photo) {
        if (!Gallery205986.wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.canUseChooser()) {
            if (Gallery205986.wallpaperEnabled) {
                final String photoPath = this.getPhotoPath(photo);
                if (photoPath != "") {
                    // The exported file's URI gives the absolute path used as the MediaStore _data
                    // key.
                    final Uri imageUri = this.exportPhoto(photo, Gallery205986.wallpaperEnabled);
                    final File imageFile = new File(imageUri.getPath());
                    final String absoluteFileName = imageFile.getAbsolutePath();
                    // An image row already indexed for this path is reused; a file that exists but
                    // is not indexed gets a new row inserted; otherwise the URI stays null and
                    // nothing is launched.
                    final Cursor mediaCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absoluteFileName}, null);
                    Uri uri;
                    if (mediaCursor != null && mediaCursor.moveToFirst()) {
                        final int id = mediaCursor.getInt(mediaCursor.getColumnIndex("_id"));
                        // With id 42, the result is the external images content URI with /42
                        // appended.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (imageFile.exists()) {
                        final ContentValues values = new ContentValues();
                        values.put("_data", absoluteFileName);
                        uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = null;
                    }
                    if (mediaCursor != null) {
                        mediaCursor.close();
                    }
                    if (uri != null) {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Read and write grants, so the chosen app can open the media URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        // Needed so the chooser can start as a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            this.startActivity(chooserIntent);
                            return;
                        } catch (ActivityNotFoundException e1) {
                            // When no activity can handle the chooser, WallpaperSupport's fallback
                            // is tried first, and a direct set is used only if it has none.
                            if (WallpaperSupport.hasFallbackHandler()) {
                                WallpaperSupport.launchFallback(this);
                                return;
                            }
                            // no app handles the chooser: set the wallpaper directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        // The flag is raised before setStream so that the
                                        // resulting WALLPAPER_CHANGED broadcast finds it set and
                                        // shows the success toast; an IOException lowers it again
                                        // and shows the failure toast.
                                        this.wallpaperPending = true;
                                        final InputStream inputStream = this.getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException ioEx) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                            }
                        }
                    }
                }
            }
        } else {
            // Same direct path as the chooser fallback: the asset stream is closed in finally even
            // when setStream throws.
            final String photoPath = this.getPhotoPath(photo);
            if (photoPath != "") {
                try {
                    this.wallpaperPending = true;
                    final InputStream inputStream = this.getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                } catch (IOException ioEx) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset to a uniquely named file in a public Pictures subfolder and returns its
     * file URI, or null when the path is empty.
     */
    private Uri exportPhoto(final int photo, final boolean isWallpaper) {
        final String photoPath = this.getPhotoPath(photo);
        if (photoPath != "") {
            final Uri tempPhotoUri = Uri.parse(photoPath);
            if (tempPhotoUri != null) {
                final String tempFileName = tempPhotoUri.getLastPathSegment();
                // The suffix keeps the dot: for an asset named sunset.jpg, it is .jpg.
                String suffix = tempFileName.substring(tempFileName.lastIndexOf("."));
                String name;
                // A wallpaper export is always named wallpaper plus the asset's suffix, so
                // repeated exports become wallpaper.jpg, wallpaper1.jpg and so on.
                if (isWallpaper) {
                    if (tempFileName != null && !"".equals(tempFileName)) {
                        name = "wallpaper";
                        suffix = tempFileName.substring(tempFileName.lastIndexOf("."));
                    } else {
                        name = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (tempFileName == null || "".equals(tempFileName)) {
                    name = "image";
                    suffix = ".jpg";
                } else {
                    name = tempFileName;
                }
                File photoDirectory;
                // Newer devices use the standard public Pictures directory; older ones build the
                // same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "R6S Wallpapers");
                } else {
                    photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "R6S Wallpapers");
                }
                if (!photoDirectory.exists()) {
                    photoDirectory.mkdirs();
                }
                final String directoryPath = photoDirectory.getAbsolutePath();
                String newFileName = null;
                if (directoryPath != null) {
                    newFileName = uniqueFileUrl(directoryPath, name, suffix);
                }
                Uri newFileUri = null;
                File newFile = null;
                if (newFileName != null) {
                    newFileUri = Uri.parse(newFileName);
                    if (newFileUri != null) {
                        newFile = new File(newFileUri.getPath());
                    }
                }
                if (newFile != null) {
                    try {
                        // After a successful copy, the media scanner is asked to index the file;
                        // setAsWallpaper's insert branch covers a file the scanner has not reached
                        // yet.
                        final AssetFileDescriptor assetDescriptor = this.getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(assetDescriptor, newFile);
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
                    } catch (IOException ioEx) {
                        ioEx.printStackTrace();
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // A failed copy is logged, its partial file deleted and the failure shown; the URI
                // is still returned, so callers must check the file before relying on it.
                return newFileUri;
            }
        }
        return null;
    }

    /**
     * photo must index the photo_files array, whose order must match the photo_index_files array
     * the adapter shows. An empty entry returns an empty string, which callers treat as no photo.
     */
    private String getPhotoPath(final int photo) {
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery205986_photo_files);
        if (!photoFiles[photo].isEmpty()) {
            return "Gallery205986/gallery_992526_805780_205986/" + photoFiles[photo];
        }
        return "";
    }

    /**
     * Tries prefix+suffix and then numbered names until one is free: with wallpaper.jpg and
     * wallpaper1.jpg present, it returns the URL for wallpaper2.jpg.
     */
    private static String uniqueFileUrl(final String folder, final String prefix, final String suffix) {
        int serial = 0;
        String basePath = prefix + suffix;
        File targetFile = new File(folder, basePath);
        while (targetFile.exists()) {
            basePath = prefix + (++serial) + suffix;
            targetFile = new File(folder, basePath);
        }
        return "file://" + folder + File.separator + basePath;
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1; failures are logged and
     * rethrown, so exportPhoto can delete the partial file.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File newFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(newFile));
            while (true) {
                final int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    @Override
    public final void onPhotoClick(final int photoIndex) {
        try {
            final Class<?> contentClass = Class.forName("com.mivorio.dev805780.app992526.Gallery205986_Content");
            final Intent photoIntent = new Intent(this, contentClass);
            // An existing detail screen in the task is brought back rather than stacked again.
            photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoIntent.putExtra("index_position", photoIndex);
            Navigator.navigate(this, photoIntent);
        }
        catch (ClassNotFoundException ex) {}
    }

    /**
     * Shows the success toast only for a wallpaper change this activity started directly; changes
     * from a chooser target or elsewhere find wallpaperPending false and are ignored.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery205986.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery205986.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of photo_index_files, loaded through the shared
     * ImageCache from the same asset folder the activity uses.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        int photoArrayId;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private int thumbSize;
        private ItemClickListener clickListener;
        
        public PhotoAdapter(final Context context, final int thumbSize,
                            final ItemClickListener clickListener) {
            this.photoArrayId = R.array.Gallery205986_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }
        
        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }
        
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // The tag is set to the file name before loading and cleared when the cache
                // returns a bitmap at once; a null result leaves the tag and the drawing to
                // loadCallback.
                final String fileName = "Gallery205986/gallery_992526_805780_205986/" + this.photoFiles[position];
                final ImageLoadCallback loadCallback = new ImageLoadCallback(photoHolder.thumbnail, fileName);
                photoHolder.thumbnail.setTag(fileName);
                final BitmapDrawable loaded = this.imageCache.loadBitmap(fileName, loadCallback);
                if (loaded != null) {
                    photoHolder.thumbnail.setImageDrawable(loaded);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflated without attaching to the parent, as RecyclerView adds the view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
        }
        
        /**
         * Holds one thumbnail cell and forwards its taps and long-presses to the activity.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail;
            private ItemClickListener clickListener;
            
            public PhotoViewHolder(final View itemView, final int thumbSize, final ItemClickListener clickListener) {
                super(itemView);
                this.thumbnail = null;
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // With both actions disabled, no context menu listener is set, so a long-press
                // opens nothing.
                if (Gallery205986.wallpaperEnabled || Gallery205986.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a thumbSize square so the cells tile the computed
                    // grid.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }
            
            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, and group ids 1 and 3 match the cases in
                // onContextItemSelected.
                final int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery205986.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery205986.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
            
            @Override
            public final void onClick(final View v) {
                if (this.clickListener != null) {
                    // Reads the position at tap time so that items moved after binding still
                    // report their current index.
                    final int position = this.getAdapterPosition();
                    this.clickListener.onPhotoClick(position);
                }
            }
        }
    }
}
