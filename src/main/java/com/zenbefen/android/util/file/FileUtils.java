package com.zenbefen.android.util.file;

import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * Whether the directory exists or could be made.
     */
    public static boolean createOrExistsDir(String path) {
        File dir = new File(path);
        // isDirectory first, since mkdirs returns false for a directory that already exists; an
        // ordinary file at path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The files in a directory, or null when it is no directory.
     */
    public static List<File> listFilesInDir(String path) {
        File[] files = new File(path).listFiles();
        // Copied into an ArrayList so callers can add and remove; Arrays.asList alone is fixed in
        // size.
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Copies a file; whether it was copied.
     */
    public static boolean copyFile(String src, String dst) {
        try {
            // A missing src throws FileNotFoundException, an IOException, so it gives false.
            copy(new FileInputStream(src), dst);
            return true;
        } catch (IOException e) {
            LogUtil.e(src + " -> " + dst + ": " + e);
            return false;
        }
    }

    /**
     * Writes the stream into the file dst, and closes the stream.
     */
    public static void copy(InputStream in, String dst) throws IOException {
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            // The outer finally closes in even when dst cannot be opened.
            in.close();
        }
    }
}
