package com.zenbefen.android.factory.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jarlen.photoedit.utils.FileUtils;

/**
 * A tool of the legacy editor whose job a photo editor screen does: it hands the "camera_path" file
 * to that screen under "imag_path", writes the edited picture back into the same file and returns
 * its path under "camera_path". A cancelled edit returns no data.
 */
public abstract class EditorHandOnActivity extends Activity {

    private String cameraPath;

    /** The photo editor screen that does this tool's job. */
    protected abstract Class<? extends Activity> editor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraPath = getIntent().getStringExtra("camera_path");
        // Only on first create, so a recreated screen does not launch the editor a second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, editor()).putExtra("imag_path", cameraPath), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data can be null, e.g. on a back press; that counts as cancelled.
        String edited = data == null ? null : data.getStringExtra("imag_path");
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(edited)) {
            // When the editor saved to another file, copy its picture into cameraPath at quality
            // 100, so the caller finds the result in its own file.
            if (!edited.equals(cameraPath)) {
                FileUtils.writeImage(BitmapFactory.decodeFile(edited), cameraPath, 100);
            }
            setResult(RESULT_OK, new Intent().putExtra("camera_path", cameraPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
