package com.zenbefen.android.factory;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures for the start and the tests: put writes a photo into the device's
 * Pictures folder and MediaStore lists it, newest first, as a device's media store does.
 */
public class DevicePictures extends ContentProvider {

    /**
     * Static, so pictures outlive a single put; clear() resets them for each run. Index 0 is the
     * newest.
     */
    private static final List<File> pictures = new ArrayList<>();

    /**
     * Mounts the external storage, as a device with photos has it, writes a w x h JPEG of one
     * colour into Pictures and lists it in MediaStore.
     */
    static File put(String name, int color, int w, int h) throws Exception {
        // The public Pictures directory is used only with external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under MediaStore.AUTHORITY, so media store queries reach query() below.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        // Added at the front so queries list newest first.
        pictures.add(0, file);
        return file;
    }

    /** Starts each run with no pictures. */
    static void clear() {
        pictures.clear();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort order are ignored: every query gets all pictures, newest
        // first.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < pictures.size(); i++) {
            File file = pictures.get(i);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // DATE_ADDED gets an int, other columns a long, both counting down: with 3
                // pictures the rows get 3, 2, 1, so newer pictures carry larger values.
                row[c] = MediaStore.MediaColumns.DATA.equals(column) ? file.getAbsolutePath()
                        : MediaStore.MediaColumns.DISPLAY_NAME.equals(column) ? file.getName()
                        : MediaStore.MediaColumns.DATE_ADDED.equals(column) ? (Object) (pictures.size() - i)
                        : (Object) (long) (pictures.size() - i);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
