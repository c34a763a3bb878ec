package cn.jarlen.photoedit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

/**
 * Stands in for the photo-edit library's helper (not served by any registry): fits a picture to a
 * view and makes the text and picture objects placed on an OperateView.
 */
public class OperateUtils {

    private final Activity activity;

    public OperateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The picture at path scaled to fit inside the view, keeping its proportions.
     */
    public Bitmap compressionFiller(String path, View view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= view.getWidth() && options.outHeight / (sample * 2) >= view.getHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        float scale = Math.min((float) view.getWidth() / bitmap.getWidth(), (float) view.getHeight() / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Text placed at the view's centre (quadrant 5) or at (x, y); null for empty text.
     */
    public TextObject getTextObject(String text, OperateView view, int quadrant, int x, int y) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        float[] c = place(view, quadrant, x, y);
        return new TextObject(activity, text, c[0], c[1]);
    }

    /**
     * The picture placed at the view's centre (quadrant 5) or at (x, y), scaled down to at most half
     * the view.
     */
    public ImageObject getImageObject(Bitmap bitmap, OperateView view, int quadrant, int x, int y) {
        float[] c = place(view, quadrant, x, y);
        ImageObject object = new ImageObject(bitmap, c[0], c[1]);
        object.scale = Math.min(1f, Math.min(view.getWidth() / 2f / bitmap.getWidth(), view.getHeight() / 2f / bitmap.getHeight()));
        return object;
    }

    private static float[] place(OperateView view, int quadrant, int x, int y) {
        if (quadrant == 5) {
            return new float[]{view.getWidth() / 2f, view.getHeight() / 2f};
        }
        return new float[]{x, y};
    }
}
