/*
 * Serves files from the app's assets through a content provider, where a URI's path minus its
 * leading slash names the asset. Both asset-open methods call AssetManager.openFd and turn any
 * failure into FileNotFoundException. query returns one metadata row for the same name, and
 * getType reports image/jpeg for every URI. Insert, update and delete change nothing.
 */
package com.mivorio.dev805780.app992526;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("MissingPermission")
public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and shared by the open and query methods.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull final Uri uri, @NonNull final String mode) {
        return null;
    }

    @NonNull
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull final Uri uri, @NonNull final String mode) throws FileNotFoundException {
        // Drops the leading "/", so a URI path /img/a.jpg opens the asset img/a.jpg. An empty path
        // gives no name.
        final String name = uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
        if(name == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        try {
            // openFd throws IOException for assets stored compressed in the package; that case
            // also ends as FileNotFoundException.
            return assetManager.openFd(name);
        } catch (IOException ex) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Nullable
    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull final String mimeTypeFilter, @Nullable Bundle opts) throws FileNotFoundException {
        // Uses the same name rule as openAssetFile; the mime type filter and options are not
        // consulted.
        final String name = uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
        if(name == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        try {
            return assetManager.openFd(name);
        } catch (IOException ex) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return "image/jpeg";
    }

    @Nullable
    @Override
    public Cursor query(@NonNull final Uri uri, @Nullable final String[] projection, @Nullable final String selection, @Nullable final String[] selectionArgs, @Nullable final String sortOrder) {
        final String name = uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
        // Stays 0 when the path is empty, the asset cannot be opened, or its length is 0. In those
        // cases the SIZE column is left out instead of reporting 0.
        long size = 0;
        if(name != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(name);
                if(fd != null) {
                    size = fd.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed at once and close
                        // errors are ignored.
                        fd.close();
                    } catch(IOException ignored) {}
                }
            } catch (IOException ignored) {}
        }
        final String[] columns;
        if(size == 0) {
            columns = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        final MatrixCursor cursor = new MatrixCursor(columns);
        if(size == 0) {
            // The projection, selection and sort order are ignored. For a path /img/a.jpg, both
            // the display name and the data column hold "a.jpg".
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Formats the application's unable_to_open_file string resource with the URI.
     */
    private static String unableToOpenMessage(final Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
