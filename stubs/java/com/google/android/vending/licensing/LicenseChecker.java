// Stand-in for the Google Play Licensing library's (LVL) LicenseChecker and the licence server behind it: there is
// no Google Play here, and the licence server stand-in always refuses. Like LVL it first checks that the public key
// is a Base64 X.509 RSA key (applicationError(ERROR_INVALID_PUBLIC_KEY) if not), then answers dontAllow(NOT_LICENSED);
// the answer comes later on the main thread, as LVL's comes asynchronously.
package com.google.android.vending.licensing;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

public class LicenseChecker {
    private final String mEncodedPublicKey;

    public LicenseChecker(String encodedPublicKey) {
        mEncodedPublicKey = encodedPublicKey;
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    KeyFactory.getInstance("RSA").generatePublic(
                            new X509EncodedKeySpec(Base64.decode(mEncodedPublicKey, Base64.DEFAULT)));
                } catch (Exception e) {
                    callback.applicationError(LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY);
                    return;
                }
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }
}
