package cn.jarlen.photoedit.mosaic;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Stands in for the photo-edit library's stroke record: one stroke on DrawMosaicView, in image
 * pixels.
 */
public class MosaicTypePath {

    public final MosaicUtil.MosaicType type;
    /** The brush width in pixels, for MOSAIC and ERASER strokes. */
    public final float width;
    public final Path path = new Path();
    /** The dragged rectangle, for RECTANGLE strokes. */
    public final RectF rect = new RectF();

    public MosaicTypePath(MosaicUtil.MosaicType type, float width) {
        this.type = type;
        this.width = width;
    }
}
