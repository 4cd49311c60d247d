// Stand-in for the Google Play APK Expansion downloader library's DownloaderService: before downloading, the library
// asks Google Play's licensing server (through LVL) for the expansion files; here the licence server stand-in always
// refuses, so every run ends in STATE_FAILED_UNLICENSED (or STATE_FAILED_FETCHING_URL for an unusable public key),
// which the service sends to its client and then stops. Nothing is downloaded.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

public abstract class DownloaderService extends Service implements IDownloaderService {
    private final Messenger mServiceMessenger = DownloaderServiceMarshaller.CreateStub(this).getMessenger();
    private IDownloaderClient mClientProxy;
    private int mState = -1;

    /** The app's Base64 RSA licence key from the Play Console. */
    public abstract String getPublicKey();

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mState != IDownloaderClient.STATE_FETCHING_URL) {
            setState(IDownloaderClient.STATE_FETCHING_URL);
            new LicenseChecker(getPublicKey()).checkAccess(new LicenseCheckerCallback() {
                @Override
                public void allow(int reason) {
                    // the expansion file URLs would come with the licence; the stand-in server never grants one
                    setState(IDownloaderClient.STATE_FAILED_FETCHING_URL);
                }

                @Override
                public void dontAllow(int reason) {
                    setState(reason == Policy.NOT_LICENSED ? IDownloaderClient.STATE_FAILED_UNLICENSED
                            : IDownloaderClient.STATE_FAILED_FETCHING_URL);
                }

                @Override
                public void applicationError(int errorCode) {
                    setState(IDownloaderClient.STATE_FAILED_FETCHING_URL);
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onClientUpdated(Messenger clientMessenger) {
        mClientProxy = DownloaderClientMarshaller.CreateProxy(clientMessenger);
        if (mState != -1) {
            mClientProxy.onDownloadStateChanged(mState);
        }
    }

    private void setState(int state) {
        mState = state;
        if (mClientProxy != null) {
            mClientProxy.onDownloadStateChanged(state);
        }
        if (state != IDownloaderClient.STATE_FETCHING_URL) {
            stopSelf();
        }
    }
}
