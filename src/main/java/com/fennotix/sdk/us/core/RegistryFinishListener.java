/*
 * Runs after ExitController finishes during a successful init. It creates a tip helper on the
 * current activity, then either completes initialization at once or first shows a tip chosen by
 * the stored user type.
 */
package com.fennotix.sdk.us.core;

import com.fennotix.sdk.us.core.helper.UctTipHelper;
import com.fennotix.sdk.us.splash.exit.ExitController;

class RegistryFinishListener implements ExitController.ExitFinishListener {

    final CallbackRegistry registry;

    RegistryFinishListener(CallbackRegistry registry) {
        this.registry = registry;
    }


    @Override
    public void onFinish() {
        registry.uctTipHelper =
                new UctTipHelper(TinySdkImpl.getCurrentActivity());
        int userType = SessionStore.getUserType();
        // Type 2 shows the tip as not forced and type 3 as forced; both return early and leave
        // completeInit to the tip listener's onFinish. Type 1 and any other value fall through to
        // completeInit at once.
        switch (userType) {
            case 1:
                break;

            case 2:
            {
                registry.uctTipHelper.process(
                        SessionStore.getUserTypeTip(), false,
                        new OptionalTipFinishListener(this));
                return;
            }

            case 3:
            {
                registry.uctTipHelper.process(
                        SessionStore.getUserTypeTip(), true,
                        new ForcedTipFinishListener(this));
                return;
            }

            default:
                break;
        }
        registry.completeInit();
    }
}
