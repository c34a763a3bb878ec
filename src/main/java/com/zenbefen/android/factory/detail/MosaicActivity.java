/*
 * Opens PhotoEditProDetail4Activity on the picture; EditorHandOnActivity writes the edited result
 * back into that same file.
 */
package com.zenbefen.android.factory.detail;

import android.app.Activity;

import com.zenbefen.android.factory.PhotoEditProDetail4Activity;

/**
 * Mosaic: PhotoEditProDetail4Activity.
 */
public class MosaicActivity extends EditorHandOnActivity {

    @Override
    protected Class<? extends Activity> editor() {
        return PhotoEditProDetail4Activity.class;
    }
}
