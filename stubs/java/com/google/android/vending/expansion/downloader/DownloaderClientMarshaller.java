// Stand-in for the Google Play APK Expansion downloader library's DownloaderClientMarshaller: starts the download
// service and carries its states to the client through Messengers.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderClientMarshaller {
    private static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    private static final int MSG_ONDOWNLOADPROGRESS = 11;
    private static final int MSG_ONSERVICECONNECTED = 12;

    /**
     * Always starts the service and ignores notificationClient in this stub, unlike the library,
     * which first checks whether a download is needed and returns whether one was started.
     */
    public static void startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    /** The service's handle on a client: each call becomes a message to the client's Messenger. */
    public static IDownloaderClient CreateProxy(final Messenger messenger) {
        return new IDownloaderClient() {
            @Override
            public void onServiceConnected(Messenger m) {
                send(Message.obtain(null, MSG_ONSERVICECONNECTED, m));
            }

            @Override
            public void onDownloadStateChanged(int newState) {
                send(Message.obtain(null, MSG_ONDOWNLOADSTATE_CHANGED, newState, 0));
            }

            @Override
            public void onDownloadProgress(DownloadProgressInfo progress) {
                send(Message.obtain(null, MSG_ONDOWNLOADPROGRESS, progress));
            }

            private void send(Message message) {
                try {
                    messenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /** The client's end: binds to the service (connect/disconnect) and hands the service's messages to client. */
    public static IStub CreateStub(final IDownloaderClient client, final Class<?> downloaderService) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ONDOWNLOADSTATE_CHANGED:
                        client.onDownloadStateChanged(msg.arg1);
                        break;
                    case MSG_ONDOWNLOADPROGRESS:
                        client.onDownloadProgress((DownloadProgressInfo) msg.obj);
                        break;
                    case MSG_ONSERVICECONNECTED:
                        client.onServiceConnected((Messenger) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        });
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                client.onServiceConnected(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        return new IStub() {
            private boolean bound;

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                if (!bound) {
                    bound = c.bindService(new Intent(c, downloaderService), connection, 0);
                }
            }

            @Override
            public void disconnect(Context c) {
                if (bound) {
                    c.unbindService(connection);
                    bound = false;
                }
            }
        };
    }
}
