/*
 * Opens PhotoEditProDetail3Activity on the picture; EditorHandOnActivity writes the edited result
 * back into that same file.
 */
package com.zenbefen.android.factory.detail;

import android.app.Activity;

import com.zenbefen.android.factory.PhotoEditProDetail3Activity;

/**
 * Text: PhotoEditProDetail3Activity.
 */
public class AddTextActivity extends EditorHandOnActivity {

    @Override
    protected Class<? extends Activity> editor() {
        return PhotoEditProDetail3Activity.class;
    }
}
