package com.zenbefen.android.util.file;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeHelper {

    /**
     * Size in bytes of a file, or of all the files in a directory.
     */
    public long getFileSizes(File file) {
        // A plain file has no list and gives its length; an empty directory gives 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSizes(child);
        }
        return size;
    }

    /**
     * A size in bytes as B, KB, MB or GB with two decimals.
     */
    public String FormetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            // 512 gives "512B"; 1536 gives "1.50KB". The decimal separator follows the default
            // locale.
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
