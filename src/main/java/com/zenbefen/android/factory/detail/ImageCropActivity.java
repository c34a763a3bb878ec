/*
 * Opens PhotoEditProDetail1Activity on the picture; EditorHandOnActivity writes the edited result
 * back into that same file.
 */
package com.zenbefen.android.factory.detail;

import android.app.Activity;

import com.zenbefen.android.factory.PhotoEditProDetail1Activity;

/**
 * Crop: the crop tab of PhotoEditProDetail1Activity.
 */
public class ImageCropActivity extends EditorHandOnActivity {

    @Override
    protected Class<? extends Activity> editor() {
        return PhotoEditProDetail1Activity.class;
    }
}
