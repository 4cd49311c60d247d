/*
 * Callback for OBB loading that reports either success or a failure with its reason.
 */
package com.fennotix.unity;

public interface UObbCallback {
    void onLoadSuccess();
    void onLoadFail(String reason);
}
