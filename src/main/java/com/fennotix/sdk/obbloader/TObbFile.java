package com.fennotix.sdk.obbloader;

/**
 * One expansion file the game needs: the main or the patch file, of a version.
 */
public class TObbFile {
    public final boolean mIsMain;
    public final int mFileVersion;

    public TObbFile(boolean isMain, int fileVersion) {
        mIsMain = isMain;
        mFileVersion = fileVersion;
    }
}
