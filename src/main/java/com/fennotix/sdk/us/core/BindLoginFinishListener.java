package com.fennotix.sdk.us.core;

import com.fennotix.sdk.us.core.helper.BusSubscriber;

class BindLoginFinishListener implements BusSubscriber.FinishListener {

    final RegistryFinishListener listener;

    BindLoginFinishListener(RegistryFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.registry.completeInit();
    }
}
