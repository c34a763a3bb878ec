package com.zenbefen.android.factory.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.jarlen.photoedit.utils.FileUtils;

import com.zenbefen.android.factory.modphotoedit.R;

/**
 * A legacy editor tool of its own: it shows the "camera_path" picture with the tool's view and
 * option buttons; confirm writes the result back into that file and returns its path under
 * "camera_path", cancel returns no data.
 */
public abstract class PhotoToolActivity extends Activity {

    protected String cameraPath;
    protected Bitmap source;
    private LinearLayout options;

    /** The view that shows the picture being edited. */
    protected abstract View createContent();

    /** The edited picture, at the source's size. */
    protected abstract Bitmap result();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoedit_tool_layout);
        cameraPath = getIntent().getStringExtra("camera_path");
        // Decoded at full size. This is null when the file cannot be decoded, and subclasses read
        // it in createContent.
        source = BitmapFactory.decodeFile(cameraPath);
        // Must be found before createContent, which adds buttons through addOption.
        options = findViewById(R.id.photoedit_tool_options);
        ((FrameLayout) findViewById(R.id.photoedit_tool_content)).addView(createContent(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.photoedit_tool_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.photoedit_tool_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the input file at quality 100; the caller reads the same path back.
                FileUtils.writeImage(result(), cameraPath, 100);
                setResult(RESULT_OK, new Intent().putExtra("camera_path", cameraPath));
                finish();
            }
        });
    }

    /** Adds an option button under the picture. */
    protected void addOption(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 shares the row equally: four options get a quarter each.
        options.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
