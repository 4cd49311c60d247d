/*
 * Dialog button handler for confirming exit: it posts a success result on the bus, using the
 * default ExitResult when the channel is allowed and OExitEv's success event otherwise, then
 * dismisses the dialog.
 */
package com.fennotix.sdk.us.core;

import android.content.DialogInterface;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.internal.model.ExitResult;
import com.fennotix.sdk.us.open.event.OExitEv;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {

    final GameSdkProxy proxy;

    ExitConfirmClickListener(GameSdkProxy proxy){
        this.proxy = proxy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(SdkApplication.isChannelAllowed()){
            Bus.getDefault().post(ExitResult.ofDefault());
        }else{
            Bus.getDefault().post(OExitEv.getSucc());
        }
        dialog.dismiss();
    }

}
