// Stand-in for the Google Play APK Expansion downloader library's IStub: the receiving end of a marshalled interface.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
    Messenger getMessenger();

    void connect(Context c);

    void disconnect(Context c);
}
