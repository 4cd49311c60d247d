package com.fennotix.sdk.obbloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The Play expansion-file download service of the game; TObbChecker sets the licence key from tiny_obb.ini.
 */
public class TObbDownloaderService extends DownloaderService {

    public static String BASE64_PUBLIC_KEY = "";

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }
}
