/*
 * Sums file sizes, recursing into folders, and scales the total to bytes, KB or MB.
 */
package com.my.jingtanyun.utils;

import java.io.File;

public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;

    /**
     * 文件或文件夹的大小
     *
     * @param sizeType 1:B 2:KB 3:MB
     */
    public static double getFileOrFilesSize(File file, int sizeType) {
        long size = sizeOf(file);
        switch (sizeType) {
            case SIZETYPE_KB:
                // Binary units: 1536 bytes gives 1.5 KB. Any other sizeType returns bytes.
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / 1048576.0;
            default:
                return size;
        }
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then adds 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }
}
