package com.fennotix.sdk.framework.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file at path; false when the path is empty or no file was deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File f = new File(path);
        return f.isFile() && f.delete();
    }
}
