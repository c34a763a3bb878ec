package com.zenbefen.android.util.file;

import java.io.File;

public class FileHelper {

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file; children go first since a directory is only deleted
        // once empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
