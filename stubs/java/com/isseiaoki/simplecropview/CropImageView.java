/*
 * Shows a picture fitted to the view beneath a crop frame whose ratio comes from the crop mode.
 * resetFrame rebuilds the largest such frame whenever the drawable, mode or layout changes, and
 * touch events move or resize that frame inside the picture's on-screen rectangle. startCrop maps
 * the frame back through the inverted image matrix, then cuts and saves the bitmap shown off the
 * main thread.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;

/**
 * Stands in for SimpleCropView's CropImageView (not served by any registry). It shows a picture
 * fitted in the view with a crop frame of the chosen ratio on it; dragging inside the frame moves
 * it, dragging a corner resizes it. startCrop cuts the frame out of the picture now shown (so turns
 * done with setImageBitmap are kept) and writes it as a JPEG.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_2_3(2, 3), RATIO_3_2(3, 2), RATIO_3_4(3, 4), RATIO_4_3(4, 3),
        RATIO_16_9(16, 9), RATIO_9_16(9, 16);

        final int x;
        final int y;

        CropMode(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * ShowMode has only SHOW_ALWAYS in this stub, whereas SimpleCropView also offers SHOW_ON_TOUCH
     * and NOT_SHOW.
     */
    public enum ShowMode {
        SHOW_ALWAYS
    }

    private final float density = getResources().getDisplayMetrics().density;
    private CropMode cropMode = CropMode.FREE;
    private boolean cropEnabled = true;
    private float frameStroke = density;
    private float guideStroke = density;
    private float handleSize = 5 * density;
    private float touchPadding = 15 * density;
    private float minFrameSize = 100 * density;
    private final RectF frame = new RectF();
    private final RectF image = new RectF();
    private int dragCorner = -1;
    private float lastX, lastY;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setFrameStrokeWeightInDp(int dp) {
        frameStroke = dp * density;
    }

    public void setGuideStrokeWeightInDp(int dp) {
        guideStroke = dp * density;
    }

    /**
     * The mode is ignored in this stub: handles are drawn whenever cropping is enabled, while
     * SimpleCropView uses the mode to decide when handles appear.
     */
    public void setHandleShowMode(ShowMode mode) {
    }

    /**
     * The mode is ignored in this stub: the thirds guides are drawn whenever cropping is enabled,
     * while SimpleCropView uses the mode to decide when guides appear.
     */
    public void setGuideShowMode(ShowMode mode) {
    }

    public void setHandleSizeInDp(int dp) {
        handleSize = dp * density;
    }

    public void setTouchPaddingInDp(int dp) {
        touchPadding = dp * density;
    }

    public void setMinFrameSizeInDp(int dp) {
        minFrameSize = dp * density;
    }

    /** Shows the picture at the file uri. */
    public void startLoad(Uri uri, LoadCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        setImageBitmap(bitmap);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetFrame();
    }

    /**
     * Cuts the frame out of the picture shown and writes it to saveUri, off the main thread; the
     * callbacks are told on the main thread.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
        final RectF cut = new RectF(frame);
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapRect(cut);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                boolean saved = false;
                try {
                    int left = Math.max(0, Math.round(cut.left));
                    int top = Math.max(0, Math.round(cut.top));
                    int right = Math.min(source.getWidth(), Math.round(cut.right));
                    int bottom = Math.min(source.getHeight(), Math.round(cut.bottom));
                    cropped = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
                    FileOutputStream out = new FileOutputStream(saveUri.getPath());
                    saved = cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = cropped;
                final boolean ok = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropCallback != null) {
                            if (result != null) {
                                cropCallback.onSuccess(result);
                            } else {
                                cropCallback.onError();
                            }
                        }
                        if (saveCallback != null) {
                            if (ok) {
                                saveCallback.onSuccess(saveUri);
                            } else {
                                saveCallback.onError();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetFrame();
        }
    }

    /** The largest frame of the mode's ratio, centred on the picture. */
    private void resetFrame() {
        Drawable d = getDrawable();
        if (frame == null) {
            return;
        }
        if (d == null || getWidth() == 0) {
            frame.setEmpty();
            return;
        }
        image.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        frame.set(image);
        if (cropMode != CropMode.FREE) {
            float w = image.width();
            float h = w * cropMode.y / cropMode.x;
            if (h > image.height()) {
                h = image.height();
                w = h * cropMode.x / cropMode.y;
            }
            frame.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled || frame.isEmpty()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(guideStroke);
        for (int i = 1; i < 3; i++) {
            float x = frame.left + frame.width() * i / 3;
            float y = frame.top + frame.height() * i / 3;
            canvas.drawLine(x, frame.top, x, frame.bottom, paint);
            canvas.drawLine(frame.left, y, frame.right, y, paint);
        }
        paint.setStrokeWidth(frameStroke);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        for (float[] c : corners()) {
            canvas.drawCircle(c[0], c[1], handleSize, paint);
        }
    }

    private float[][] corners() {
        return new float[][]{{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled || frame.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = -1;
                float[][] corners = corners();
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= handleSize + touchPadding) {
                        dragCorner = i;
                    }
                }
                if (dragCorner < 0 && !frame.contains(x, y)) {
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) {
                    float dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, x - lastX));
                    float dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else {
                    moveCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Moves the dragged corner to (x, y), the opposite one staying, within the picture and the ratio. */
    private void moveCorner(float x, float y) {
        float fixedX = dragCorner == 0 || dragCorner == 3 ? frame.right : frame.left;
        float fixedY = dragCorner < 2 ? frame.bottom : frame.top;
        float limitX = fixedX == frame.right ? image.left : image.right;
        float limitY = fixedY == frame.bottom ? image.top : image.bottom;
        float min = Math.min(minFrameSize, Math.min(image.width(), image.height()));
        float w = Math.max(min, Math.min(Math.abs(x - fixedX), Math.abs(limitX - fixedX)));
        float h = Math.max(min, Math.min(Math.abs(y - fixedY), Math.abs(limitY - fixedY)));
        if (cropMode != CropMode.FREE) {
            h = w * cropMode.y / cropMode.x;
            if (h > Math.abs(limitY - fixedY)) {
                h = Math.abs(limitY - fixedY);
                w = h * cropMode.x / cropMode.y;
            }
        }
        float newX = fixedX == frame.right ? fixedX - w : fixedX + w;
        float newY = fixedY == frame.bottom ? fixedY - h : fixedY + h;
        frame.set(Math.min(fixedX, newX), Math.min(fixedY, newY), Math.max(fixedX, newX), Math.max(fixedY, newY));
    }
}
