package cn.jarlen.photoedit.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Stands in for the photo-edit library's placed picture (not served by any registry): a bitmap
 * on an OperateView, with its centre, scale and rotation.
 */
public class ImageObject {

    protected Bitmap srcBm;
    protected PointF center = new PointF();
    protected float scale = 1f;
    protected float rotation;
    protected boolean selected;

    public ImageObject(Bitmap bm, float centerX, float centerY) {
        srcBm = bm;
        center.set(centerX, centerY);
    }

    /** Where the picture's corner (u, v), in its own pixels, lands on the view. */
    PointF corner(float u, float v) {
        float[] pt = {u, v};
        matrix().mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    Matrix matrix() {
        Matrix m = new Matrix();
        m.postTranslate(-srcBm.getWidth() / 2f, -srcBm.getHeight() / 2f);
        m.postScale(scale, scale);
        m.postRotate(rotation);
        m.postTranslate(center.x, center.y);
        return m;
    }

    /** Whether the view point (x, y) is on the picture. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix().invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= srcBm.getWidth() && pt[1] <= srcBm.getHeight();
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(srcBm, matrix(), null);
    }
}
