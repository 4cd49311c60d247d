package com.fennotix.sdk.framework.view.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Base of the loading dialogs. The CancelCallback hears only the player's cancel (back key, or a touch outside
 * when setCanceledOnTouchOutside(true)), never a dismiss() made by the code.
 */
public abstract class ACProgressBaseDialog extends Dialog {

    protected ACProgressBaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCancelCallBack(final CancelCallback callback) {
        setOnCancelListener(callback == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }

    public interface CancelCallback {
        void onCancel();
    }
}
