/*
 * Adjusts brightness, contrast and saturation through a colour matrix. Each button changes one
 * setting by a fixed step within a clamp, then redraws the preview from result(). result()
 * rebuilds the filtered picture from the unchanged source each time, so steps do not pile up
 * errors.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

/**
 * Enhance: brightness, contrast and saturation, each raised or lowered a step at a time.
 */
public class EnhanceActivity extends PhotoToolActivity {

    private ImageView imageView;
    /**
     * Neutral starting values: no brightness shift, contrast and saturation at 1, so the first
     * preview matches the source.
     */
    private float brightness = 0;
    private float contrast = 1;
    private float saturation = 1;

    @Override
    protected View createContent() {
        imageView = new ImageView(this);
        imageView.setImageBitmap(source);
        addStep("亮度+", 20, 0, 0);
        addStep("亮度-", -20, 0, 0);
        addStep("对比+", 0, 0.1f, 0);
        addStep("对比-", 0, -0.1f, 0);
        addStep("饱和+", 0, 0, 0.2f);
        addStep("饱和-", 0, 0, -0.2f);
        return imageView;
    }

    private void addStep(String text, final float brightnessStep, final float contrastStep, final float saturationStep) {
        addOption(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clamps keep the settings within these ranges: brightness from -100 to 100,
                // contrast from 0.2 to 2, saturation from 0 to 2. A step past an end has no
                // effect.
                brightness = Math.max(-100, Math.min(100, brightness + brightnessStep));
                contrast = Math.max(0.2f, Math.min(2, contrast + contrastStep));
                saturation = Math.max(0, Math.min(2, saturation + saturationStep));
                imageView.setImageBitmap(result());
            }
        });
    }

    @Override
    protected Bitmap result() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation is set first and the contrast and brightness matrix is added after it with
        // postConcat, so colours are desaturated before contrast scales them.
        matrix.setSaturation(saturation);
        // The 128 term keeps mid-grey fixed under contrast: 128·c + 128·(1−c) = 128. For example,
        // with contrast 1.2 and brightness 20, offset is 20 − 25.6 = −5.6, and grey 128 becomes
        // 153.6 − 5.6 = 148.
        float offset = brightness + 128 * (1 - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        // A new bitmap at the source's size, drawn through the filter, so the source itself is
        // never changed.
        Bitmap enhanced = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(enhanced).drawBitmap(source, 0, 0, paint);
        return enhanced;
    }
}
