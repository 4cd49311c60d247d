// Stand-in for the Google Play APK Expansion downloader library's DownloadProgressInfo: bytes done and to do.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
}
