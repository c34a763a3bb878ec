package cn.jarlen.photoedit.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the photo-edit library's mosaic view (not served by any registry). It shows the
 * background image fitted in the view; strokes reveal the mosaic layer (MOSAIC, RECTANGLE) or hide
 * it again (ERASER). Every stroke is kept in allPaths, so the layer can be rebuilt after undo.
 */
public class DrawMosaicView extends View {

    public interface OnDrawFinishListener {
        void onDrawFinsh();
    }

    /** Every finished stroke, oldest first. */
    public List<MosaicTypePath> allPaths = new ArrayList<>();

    private Bitmap background;
    private Bitmap mosaic;
    private Bitmap layer;
    private int brushWidthDp = 10;
    private MosaicUtil.MosaicType type = MosaicUtil.MosaicType.MOSAIC;
    private MosaicTypePath current;
    private float startX, startY;
    private OnDrawFinishListener onDrawFinishListener;
    private final Matrix toView = new Matrix();
    private final Matrix toImage = new Matrix();

    public DrawMosaicView(Context context) {
        super(context);
    }

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMosaicBackgroundResource(String path) {
        background = BitmapFactory.decodeFile(path);
        layer = background == null ? null
                : Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        requestLayout();
        invalidate();
    }

    public void setMosaicResource(Bitmap bitmap) {
        mosaic = bitmap;
        updatePathMosaic();
    }

    public void setMosaicBrushWidth(int dp) {
        brushWidthDp = dp;
    }

    public void setMosaicType(MosaicUtil.MosaicType type) {
        this.type = type;
    }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        onDrawFinishListener = listener;
    }

    /** Redraws the mosaic layer from allPaths. */
    public void updatePathMosaic() {
        if (layer == null || mosaic == null) {
            return;
        }
        layer.eraseColor(0);
        Canvas canvas = new Canvas(layer);
        for (MosaicTypePath p : allPaths) {
            drawPath(canvas, p);
        }
    }

    private void drawPath(Canvas canvas, MosaicTypePath p) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (p.type == MosaicUtil.MosaicType.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        if (p.type == MosaicUtil.MosaicType.RECTANGLE) {
            paint.setStyle(Paint.Style.FILL);
            RectF r = new RectF(p.rect);
            r.sort();
            canvas.drawRect(r, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(p.width);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawPath(p.path, paint);
        }
    }

    /** The background with the mosaic layer on top, at the image's own size. */
    public Bitmap getMosaicBitmap() {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(layer, 0, 0, null);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            return;
        }
        fit();
        canvas.drawBitmap(background, toView, null);
        canvas.drawBitmap(layer, toView, null);
    }

    /** Fits the image in the view, centred. */
    private void fit() {
        float scale = Math.min((float) getWidth() / background.getWidth(), (float) getHeight() / background.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((getWidth() - background.getWidth() * scale) / 2, (getHeight() - background.getHeight() * scale) / 2);
        toView.invert(toImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null || mosaic == null) {
            return false;
        }
        fit();
        float[] pt = {event.getX(), event.getY()};
        toImage.mapPoints(pt);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float scale = toView.mapRadius(1f);
                current = new MosaicTypePath(type, brushWidthDp * getResources().getDisplayMetrics().density / scale);
                startX = pt[0];
                startY = pt[1];
                current.path.moveTo(pt[0], pt[1]);
                current.rect.set(pt[0], pt[1], pt[0], pt[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(pt[0], pt[1]);
                    current.rect.set(startX, startY, pt[0], pt[1]);
                    updatePathMosaic();
                    drawPath(new Canvas(layer), current);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.path.lineTo(pt[0], pt[1]);
                    current.rect.set(startX, startY, pt[0], pt[1]);
                    allPaths.add(current);
                    current = null;
                    updatePathMosaic();
                    invalidate();
                    if (onDrawFinishListener != null) {
                        onDrawFinishListener.onDrawFinsh();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
