package com.fennotix.sdk.framework.xutils;

import com.fennotix.sdk.framework.xutils.http.HttpManager;

/**
 * Entry point of the HTTP client: {@code x.http().post(params, callback)}.
 */
public final class x {

    private static HttpManager httpManager;

    private x() {
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }
}
