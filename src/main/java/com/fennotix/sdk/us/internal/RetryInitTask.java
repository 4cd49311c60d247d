/*
 * Runnable that SdkApiImpl.handleInitError posts with a delay; running it resends the init request
 * through retryInit.
 */
package com.fennotix.sdk.us.internal;

class RetryInitTask implements Runnable {

    final SdkApiImpl sdkApi;

    RetryInitTask(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }
    @Override
    public void run() {
        sdkApi.retryInit();
    }
}
