// Stand-in for the Google Play APK Expansion downloader library's IDownloaderService: the client tells the download
// service where to send its states.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
