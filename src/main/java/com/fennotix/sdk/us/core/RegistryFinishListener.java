package com.fennotix.sdk.us.core;

import com.fennotix.sdk.us.core.helper.BusSubscriber;
import com.fennotix.sdk.us.splash.exit.ExitController;

class RegistryFinishListener implements ExitController.ExitFinishListener {

    final CallbackRegistry registry;

    RegistryFinishListener(CallbackRegistry registry) {
        this.registry = registry;
    }


    @Override
    public void onFinish() {
        registry.busSubscriber =
                new BusSubscriber(TinySdkImpl.getCurrentActivity());
        int userType = SessionStore.getUserType();
        switch (userType) {
            case 1:
                break;

            case 2:
            {
                registry.busSubscriber.process(
                        SessionStore.getUserTypeTip(), false,
                        new RequestFinishListener(this));
                return;
            }

            case 3:
            {
                registry.busSubscriber.process(
                        SessionStore.getUserTypeTip(), true,
                        new BindLoginFinishListener(this));
                return;
            }

            default:
                break;
        }
        registry.completeInit();
    }
}
