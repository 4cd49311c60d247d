// Stand-in for the Google Play APK Expansion downloader library's DownloaderServiceMarshaller: carries the client's
// calls to the download service through Messengers.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    private static final int MSG_REQUEST_CLIENT_UPDATE = 6;

    /** The client's handle on the service behind messenger. */
    public static IDownloaderService CreateProxy(final Messenger messenger) {
        return new IDownloaderService() {
            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                try {
                    messenger.send(Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE, clientMessenger));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /** The service's end: hands the client's messages to service. */
    public static IStub CreateStub(final IDownloaderService service) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_REQUEST_CLIENT_UPDATE) {
                    service.onClientUpdated((Messenger) msg.obj);
                }
            }
        });
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
            }

            @Override
            public void disconnect(Context c) {
            }
        };
    }
}
