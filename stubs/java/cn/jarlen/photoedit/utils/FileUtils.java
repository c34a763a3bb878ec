package cn.jarlen.photoedit.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the photo-edit library's file helper (not served by any registry).
 */
public class FileUtils {

    /**
     * Writes the bitmap as a JPEG of this quality, replacing any file at the path.
     */
    public static void writeImage(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        file.delete();
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's extension with its leading ".", e.g. ".png"; "" when the name has none.
     */
    public static String getFileType(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
