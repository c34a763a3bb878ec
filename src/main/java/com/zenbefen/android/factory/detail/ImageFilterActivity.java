/*
 * Opens PhotoEditProDetail2Activity on the picture; EditorHandOnActivity writes the edited result
 * back into that same file.
 */
package com.zenbefen.android.factory.detail;

import android.app.Activity;

import com.zenbefen.android.factory.PhotoEditProDetail2Activity;

/**
 * Filters: PhotoEditProDetail2Activity.
 */
public class ImageFilterActivity extends EditorHandOnActivity {

    @Override
    protected Class<? extends Activity> editor() {
        return PhotoEditProDetail2Activity.class;
    }
}
