// Stand-in for the Google Play APK Expansion downloader library's Helpers (com.google.android.vending.expansion.downloader):
// the expansion file names and folder of the package, and the checks of those files, done for real on the file system.
package com.google.android.vending.expansion.downloader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class Helpers {

    public static final int FS_READABLE = 0;
    public static final int FS_DOES_NOT_EXIST = 1;
    public static final int FS_CANNOT_READ = 2;

    /** main.<versionCode>.<package>.obb or patch.<versionCode>.<package>.obb */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** The package's expansion folder, <external storage>/Android/obb/<package>. */
    public static String getSaveFilePath(Context c) {
        File dir = c.getObbDir();
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName());
        }
        return dir.getPath();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }

    public static boolean doesFileExist(Context c, String fileName) {
        return new File(generateSaveFileName(c, fileName)).exists();
    }

    public static int getFileStatus(Context c, String fileName) {
        File file = new File(generateSaveFileName(c, fileName));
        if (!file.exists()) {
            return FS_DOES_NOT_EXIST;
        }
        return file.canRead() ? FS_READABLE : FS_CANNOT_READ;
    }

    /** Whether the expansion folder can be written: storage permission granted, or the folder is writable. */
    public static boolean canWriteOBBFile(Context c) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || c.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        File dir = new File(getSaveFilePath(c));
        return dir.exists() ? dir.isDirectory() && dir.canWrite() : dir.mkdirs();
    }
}
