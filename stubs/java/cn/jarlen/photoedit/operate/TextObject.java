package cn.jarlen.photoedit.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * Stands in for the photo-edit library's placed text (not served by any registry): the text is
 * drawn into the object's bitmap by commit(), in its colour and a font from assets/PhotoFonts/
 * ("" for the default typeface).
 */
public class TextObject extends ImageObject {

    private final Context context;
    private String text;
    private int color = Color.WHITE;
    private String typeface = "";
    private final float textSize;

    public TextObject(Context context, String text, float centerX, float centerY) {
        super(null, centerX, centerY);
        this.context = context;
        this.text = text;
        textSize = 24 * context.getResources().getDisplayMetrics().density;
        commit();
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    /** Redraws the text with the current words, colour and font. */
    public void commit() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        if (!TextUtils.isEmpty(typeface)) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "PhotoFonts/" + typeface));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int h = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
        srcBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(srcBm).drawText(text, 0, -fm.ascent, paint);
    }
}
