package cn.jarlen.photoedit.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the photo-edit library's editing view (not served by any registry). It shows a
 * picture with text and picture objects on it. A touch selects the object under it: dragging moves
 * it, dragging its lower right handle (green) scales and turns it, its upper left handle (orange)
 * removes it. A tap on a text object, or on the view when it holds no object, tells the text
 * listener. With the change box off, objects stay as they are and a tap tells the security
 * listener; the security text is drawn across the whole picture.
 */
public class OperateView extends View {

    public interface OnTextWatermarkListener {
        void onClick();
    }

    public interface OnSecurityWatermarkListener {
        void onClick();
    }

    private final Bitmap background;
    private final List<ImageObject> items = new ArrayList<>();
    private boolean multiAdd;
    private boolean enableChangeBox = true;
    private String securityText;
    private OnTextWatermarkListener onTextWatermarkListener;
    private OnSecurityWatermarkListener onSecurityWatermarkListener;

    private ImageObject touched;
    private boolean scaling;
    private boolean moved;
    private float downX, downY;
    private float startScale, startRotation, startDistance, startAngle;
    private final float handleRadius;
    private final int touchSlop;

    public OperateView(Context context, Bitmap background) {
        super(context);
        this.background = background;
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    /** Adds the object, selected; without multi-add it replaces the one there. */
    public void addItem(ImageObject item) {
        if (item == null) {
            return;
        }
        if (!multiAdd) {
            items.clear();
        }
        for (ImageObject other : items) {
            other.selected = false;
        }
        item.selected = enableChangeBox;
        items.add(item);
        invalidate();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** Deselects every object, so none shows its box. */
    public void save() {
        for (ImageObject item : items) {
            item.selected = false;
        }
        invalidate();
    }

    public void setEnableChangeBox(boolean enable) {
        enableChangeBox = enable;
        if (!enable) {
            save();
        }
    }

    public void setSecurityText(String text) {
        securityText = text;
    }

    public void setOnTextWatermarkListener(OnTextWatermarkListener listener) {
        onTextWatermarkListener = listener;
    }

    public void setOnSecurityWatermarkListener(OnSecurityWatermarkListener listener) {
        onSecurityWatermarkListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        for (ImageObject item : items) {
            item.draw(canvas);
        }
        drawSecurityText(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (ImageObject item : items) {
            if (!item.selected) {
                continue;
            }
            int w = item.srcBm.getWidth();
            int h = item.srcBm.getHeight();
            PointF[] c = {item.corner(0, 0), item.corner(w, 0), item.corner(w, h), item.corner(0, h)};
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 4; i++) {
                canvas.drawLine(c[i].x, c[i].y, c[(i + 1) % 4].x, c[(i + 1) % 4].y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(c[0].x, c[0].y, handleRadius, paint);
            canvas.drawCircle(c[2].x, c[2].y, handleRadius, paint);
            paint.setColor(0xFFFF9800);
            canvas.drawCircle(c[0].x, c[0].y, handleRadius - 3, paint);
            paint.setColor(0xFF43A047);
            canvas.drawCircle(c[2].x, c[2].y, handleRadius - 3, paint);
        }
    }

    /** The security text in rows across the picture, turned 30 degrees and half transparent. */
    private void drawSecurityText(Canvas canvas) {
        if (TextUtils.isEmpty(securityText)) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x80FFFFFF);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
        float step = paint.measureText(securityText) + paint.getTextSize() * 2;
        int size = Math.max(getWidth(), getHeight()) * 2;
        canvas.save();
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        for (float y = -size / 2f; y < size; y += paint.getTextSize() * 4) {
            for (float x = -size / 2f; x < size; x += step) {
                canvas.drawText(securityText, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                scaling = false;
                touched = null;
                if (enableChangeBox) {
                    touchDown(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (touched != null && moved) {
                    if (scaling) {
                        float distance = (float) Math.hypot(x - touched.center.x, y - touched.center.y);
                        float angle = (float) Math.toDegrees(Math.atan2(y - touched.center.y, x - touched.center.x));
                        touched.scale = Math.max(0.1f, startScale * distance / startDistance);
                        touched.rotation = startRotation + angle - startAngle;
                    } else {
                        touched.center.offset(x - downX, y - downY);
                        downX = x;
                        downY = y;
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if ((touched instanceof TextObject || items.isEmpty()) && onTextWatermarkListener != null) {
                        onTextWatermarkListener.onClick();
                    } else if (!enableChangeBox && onSecurityWatermarkListener != null) {
                        onSecurityWatermarkListener.onClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void touchDown(float x, float y) {
        for (ImageObject item : items) {
            if (!item.selected) {
                continue;
            }
            PointF remove = item.corner(0, 0);
            PointF resize = item.corner(item.srcBm.getWidth(), item.srcBm.getHeight());
            if (Math.hypot(x - remove.x, y - remove.y) <= handleRadius) {
                items.remove(item);
                moved = true;
                return;
            }
            if (Math.hypot(x - resize.x, y - resize.y) <= handleRadius) {
                touched = item;
                scaling = true;
                startScale = item.scale;
                startRotation = item.rotation;
                startDistance = Math.max(1f, (float) Math.hypot(x - item.center.x, y - item.center.y));
                startAngle = (float) Math.toDegrees(Math.atan2(y - item.center.y, x - item.center.x));
                return;
            }
        }
        for (ImageObject item : items) {
            item.selected = false;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).contains(x, y)) {
                touched = items.get(i);
                touched.selected = true;
                return;
            }
        }
    }
}
