package com.fennotix.sdk.us.core;

import com.fennotix.sdk.us.core.helper.BusSubscriber;

class RequestFinishListener implements BusSubscriber.FinishListener {

    final RegistryFinishListener listener;

    RequestFinishListener(RegistryFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.registry.completeInit();
    }
}
