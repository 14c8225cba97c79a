/*
 * Helpers for the app cache directory path and for recursive deletion.
 */
package com.lormetro.reader.core.util;

import com.lormetro.reader.ReaderApplication;

import java.io.File;

public class FileUtils {

    public static String getCachePath() {
        return ReaderApplication.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // listFiles gives null for a plain file or a missing path, so only directories recurse.
        // Children go first because a directory must be empty before it can be deleted, and
        // failures are not reported.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFile(child.getAbsolutePath());
            }
        }
        file.delete();
    }
}
