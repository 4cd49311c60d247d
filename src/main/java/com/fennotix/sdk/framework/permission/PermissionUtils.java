/*
 * Requests runtime permissions for code that has no Activity of its own. The caller chains
 * permission(...), rationale and callback, then calls request(). request() returns at once if
 * everything is granted. Otherwise it stores itself in the static current field and starts
 * PermissionActivity, which reads current in onCreate. PermissionActivity may hand off to the
 * rationale listener, whose again(true) starts it once more. It otherwise calls the system prompt,
 * and its result feeds finish(). finish() clears current and calls onGranted or onDenied. Only one
 * request can be pending at a time.
 */
package com.fennotix.sdk.framework.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import com.fennotix.sdk.framework.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions without an Activity of the caller's: {@code permission(...).rationale(r).callback(c).request()}.
 * The system dialog is shown from {@link PermissionActivity} (declared in the manifest); callbacks run on the main
 * thread.
 */
public final class PermissionUtils {

    private static final String GROUP_STORAGE = "android.permission-group.STORAGE";

    /**
     * A new request replaces this. finish() clears it only while it still points at its own
     * request, so a stale request cannot wipe a newer one.
     */
    private static PermissionUtils current;

    private final List<String> permissions;
    private OnRationaleListener rationaleListener;
    private FullCallback callback;
    private boolean rationaleShown;

    private PermissionUtils(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * Permission names, or the group android.permission-group.STORAGE for read and write external storage.
     */
    public static PermissionUtils permission(String... permissions) {
        // The LinkedHashSet keeps the given order and drops repeats. For example, (CAMERA, the
        // STORAGE group, CAMERA) becomes [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE].
        Set<String> all = new LinkedHashSet<>();
        for (String p : permissions) {
            if (GROUP_STORAGE.equals(p)) {
                all.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                all.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                all.add(p);
            }
        }
        return new PermissionUtils(new ArrayList<>(all));
    }

    /**
     * Opens the app's system settings page for a result, so the activity's onActivityResult sees requestCode.
     */
    public static void launchAppDetailsSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        // When all are granted, onGranted gets every requested permission, and no activity starts.
        List<String> denied = denied();
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions));
            }
            return;
        }
        // Below Android 6 there is no runtime prompt, so every ungranted permission is reported as
        // denied, with an empty denied-forever list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish(new ArrayList<String>(), denied);
            return;
        }
        startPermissionActivity();
    }

    private void startPermissionActivity() {
        // This must be set before startActivity, because PermissionActivity.onCreate reads the
        // request from here.
        current = this;
        Context ctx = Utils.getContext();
        Intent intent = new Intent(ctx, PermissionActivity.class);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private List<String> denied() {
        Context ctx = Utils.getContext();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ctx.checkPermission(p, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    private void finish(List<String> deniedForever, List<String> denied) {
        if (current == this) {
            current = null;
        }
        if (callback == null) {
            return;
        }
        // The permissions are re-read after the prompt, so an empty denied list means all of them
        // are now granted.
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions));
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }

    /**
     * Called from PermissionActivity.onCreate; true when the rationale took over (the activity then finishes).
     */
    private boolean rationale(Activity activity) {
        // The rationale is offered at most once per request; the next onCreate goes straight to
        // the system prompt.
        if (rationaleShown || rationaleListener == null) {
            return false;
        }
        boolean show = false;
        for (String p : denied()) {
            // One permission for which the system wants a rationale is enough to show it.
            show |= activity.shouldShowRequestPermissionRationale(p);
        }
        if (!show) {
            return false;
        }
        rationaleShown = true;
        rationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
            @Override
            public void again(boolean again) {
                // With true, the request restarts the activity, and rationaleShown now skips this
                // branch. With false, it reports the current denials, none of them marked as
                // forever.
                if (again) {
                    startPermissionActivity();
                } else {
                    finish(new ArrayList<String>(), denied());
                }
            }
        });
        return true;
    }

    public interface OnRationaleListener {

        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * A transparent activity that asks the system for the permissions of the current request.
     */
    public static class PermissionActivity extends Activity {

        private static final int REQUEST_CODE = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PermissionUtils request = current;
            // With no request pending, the activity just closes.
            if (request == null) {
                finish();
                return;
            }
            if (request.rationale(this)) {
                // the rationale dialog belongs to the caller's activity; get out of its way
                finish();
                return;
            }
            List<String> denied = request.denied();
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = current;
            // Activity.finish only schedules the close, so shouldShowRequestPermissionRationale
            // still works below.
            finish();
            if (request == null) {
                return;
            }
            // Grant state is re-checked instead of reading grantResults, so a permission granted
            // in the meantime counts as granted.
            List<String> denied = request.denied();
            List<String> deniedForever = new ArrayList<>();
            for (String p : denied) {
                // A permission still denied after the prompt, for which the system no longer wants
                // a rationale, counts as denied forever.
                if (!shouldShowRequestPermissionRationale(p)) {
                    deniedForever.add(p);
                }
            }
            // This calls the request's finish(deniedForever, denied), not the activity's finish().
            request.finish(deniedForever, denied);
        }
    }
}
