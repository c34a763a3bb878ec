package com.zenbefen.android.factory.detail;

import android.app.Activity;

import com.zenbefen.android.factory.PhotoEditProDetail1Activity;

/**
 * Rotate and flip: the rotate tab of PhotoEditProDetail1Activity.
 */
public class RotateActivity extends EditorHandOnActivity {

    @Override
    protected Class<? extends Activity> editor() {
        // Same screen as ImageCropActivity; nothing here picks which tab opens.
        return PhotoEditProDetail1Activity.class;
    }
}
