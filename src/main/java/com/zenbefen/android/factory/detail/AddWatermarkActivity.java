/*
 * Opens PhotoEditProDetail5Activity on the picture; EditorHandOnActivity writes the edited result
 * back into that same file.
 */
package com.zenbefen.android.factory.detail;

import android.app.Activity;

import com.zenbefen.android.factory.PhotoEditProDetail5Activity;

/**
 * Watermark: PhotoEditProDetail5Activity.
 */
public class AddWatermarkActivity extends EditorHandOnActivity {

    @Override
    protected Class<? extends Activity> editor() {
        return PhotoEditProDetail5Activity.class;
    }
}
