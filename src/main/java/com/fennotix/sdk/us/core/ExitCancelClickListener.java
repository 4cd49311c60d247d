/*
 * Dialog button handler for cancelling exit: it posts an exit failure with CODE_10006 and "user
 * cancel." on the bus, using ExitResult when the channel is allowed and OExitEv otherwise, then
 * dismisses the dialog.
 */
package com.fennotix.sdk.us.core;

import android.content.DialogInterface;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.internal.model.ExitResult;
import com.fennotix.sdk.us.open.event.OExitEv;

class ExitCancelClickListener implements DialogInterface.OnClickListener {

    final GameSdkProxy proxy;

    ExitCancelClickListener(GameSdkProxy proxy){
        this.proxy = proxy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(SdkApplication.isChannelAllowed()){
            Bus.getDefault().post(ExitResult.ofCode(SdkVersion.ExitCode.CODE_10006, "user cancel."));
        }else{
            Bus.getDefault().post(OExitEv.getFail(SdkVersion.ExitCode.CODE_10006, "user cancel."));
        }
        dialog.dismiss();
    }
}
