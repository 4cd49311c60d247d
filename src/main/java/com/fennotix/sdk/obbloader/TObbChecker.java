/*
 * Decides at startup whether the app's expansion (OBB) files are present and intact, and reports
 * the outcome to a caller-supplied object by invoking its onLoadSuccess or onLoadFail method
 * through reflection. startObbCheck stores the activity and callback, and initConfig reads
 * tiny/tiny_obb.ini from assets to pick the mode and the main and patch versions. doCheckObb then
 * trusts a saved preference flag, starts a download dialog, requests storage permission, or
 * CRC-checks the files on a worker thread. A finished download ends in a prompt that schedules the
 * activity to relaunch and kills the process. The host activity must forward onResume, onStop and
 * onActivityResult to the handleAct methods.
 */
package com.fennotix.sdk.obbloader;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;
import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.permission.PermissionUtils;
import com.fennotix.sdk.framework.utils.AppUtils;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.utils.SPUtils;
import com.fennotix.sdk.framework.utils.Utils;
import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.framework.view.common.TNTipsDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;

public class TObbChecker {

    /**
     * Host activity set by startObbCheck; used as the context for dialogs, file lookups,
     * permission requests and the restart.
     */
    private Activity mainActivity;
    /**
     * Receiver of the result, called by method name; it is nulled after the first report, so only
     * the first outcome is delivered.
     */
    private Object uObbCallback;

    private static final String OBB_SP_FILE = "tn_obb_loader";
    /**
     * Preference store shared by all instances; it maps the combined obb-name key to true once
     * verification has passed.
     */
    private static final SPUtils SP_UTILS = SPUtils.getInstance(OBB_SP_FILE);
    private static final String LOG_TAG = "obb_loader";

    /**
     * Request codes handed to the app settings screen; handleActOnResult re-runs doCheckObb when
     * either comes back.
     */
    private static final int OBB_WRITE_STORAGE_SETTING = 151;
    private static final int OBB_READ_STORAGE_SETTING = 152;
    /**
     * Asset path of the config, for example tiny/tiny_obb.ini where the separator is '/'.
     */
    private static final String CONFIG_FILE_NAME = "tiny"+File.separator+"tiny_obb.ini";

    /**
     * Values of the OBB_Ev key: "0" skips checking, "1" is test mode with download URLs from the
     * config, and "2" uses the app version code as the main version. Any other value, such as "3",
     * reads versions from Main_Version and Path_Version.
     */
    private static final String CLOSE_EV = "0";
    private static final String TEST_EV = "1";
    private static final String AUTO_EV = "2";
    private static final String MANUAL_EV = "3";

    /**
     * Dialog for the normal download; kept so resume and stop can be forwarded and so a second one
     * is not opened while it shows.
     */
    private TObbDownloadView obbDownloadView;

    TObbTestDownloadView testDownloadView = null;

    /**
     * Main file first, then an optional patch file; stays null until initConfig builds it.
     */
    private TObbFile[] obbFiles = null;

    // Preference key marking the configured obb files as already verified
    private String toCheckObbName = "";

    /**
     * Test-mode settings; each version stays 0 unless both its URL key and its version are
     * configured, and startDownloadObb treats a patch version of 0 as no patch.
     */
    private boolean isDebugEv = false;
    private int debugMainObbVersion = 0;
    private String debugMainObbUrl = "";
    private int debugPathObbVersion = 0;
    private String debugPathObbUrl = "";

    /**
     * Set once a rationale dialog has been shown, so a later denial leads to the settings prompt
     * instead of another request.
     */
    private boolean showWriteRational = false;
    private boolean showReadRational = false;

    private TObbChecker() {

    }

    /**
     * Handler for the normal download view: a failure goes to the caller and a success asks the
     * user to restart.
     */
    private TObbDownloadView.DownloadCallback downloadCallback = new TObbDownloadView.DownloadCallback() {
        @Override
        public void onFail(String errorMsg) {
            obbOnLoadFail(errorMsg);
        }

        @Override
        public void onSuccess() {
            restartApplication();
        }
    };

    /**
     * Forwards resume only while the download view is showing; otherwise nothing happens.
     */
    public void handleActOnResume() {
        if(obbDownloadView != null && obbDownloadView.isShowing()) {
            obbDownloadView.proxyOnResume();
        }
    }

    public void handleActOnStop() {
        if(obbDownloadView != null && obbDownloadView.isShowing()) {
            obbDownloadView.proxyOnStop();
        }
    }

    /**
     * On return from the app settings screen the whole check runs again, so a newly granted
     * permission takes effect; resultCode and data are not read.
     */
    public void handleActOnResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case OBB_WRITE_STORAGE_SETTING:
                doCheckObb();
                break;
            case OBB_READ_STORAGE_SETTING:
                doCheckObb();
                break;
            default:
                break;
        }
    }

    /**
     * Entry point; with a null activity or callback it returns without reporting anything.
     */
    public void startObbCheck(Activity aActivity, Object aCallback) {
        if(aActivity == null || aCallback == null)
            return;

        mainActivity = aActivity;
        uObbCallback = aCallback;

        initConfig();
    }

    /**
     * Missing config, OBB_Ev "0", or no version keys outside auto mode all count as success,
     * because there is nothing to check.
     */
    private void initConfig() {
        TObbFile tmpMainObb = null;
        TObbFile tmpPathObb = null;
        Properties configProp = TUtils.readAssetsConfig(mainActivity, CONFIG_FILE_NAME);
        if(configProp == null) {
            obbOnLoadSuccess();
            return;
        }

        // Falls back to "0" (no checking) when the key is absent.
        String obbCheckEv = CLOSE_EV;
        if(configProp.containsKey("OBB_Ev"))
            obbCheckEv = configProp.getProperty("OBB_Ev");

        if(obbCheckEv.equals(CLOSE_EV)) {
            obbOnLoadSuccess();
            return;
        }

        String obbGPPublicKey = configProp.getProperty("GP_Public_Key");

        // Auto mode checks only a main file, versioned by the app's version code, so a build with
        // code 42 expects main version 42.
        if(obbCheckEv.equals(AUTO_EV)) {
            tmpMainObb = new TObbFile(true, AppUtils.getAppVersionCode());
        } else {
            if(!configProp.containsKey("Main_Version") && !configProp.containsKey("Path_Version")) {
                obbOnLoadSuccess();
                return;
            }

            // A malformed Main_Version is only logged; tmpMainObb stays null and the check below
            // then reports a config failure.
            if(configProp.containsKey("Main_Version")) {
                try {
                    String str = configProp.getProperty("Main_Version");
                    tmpMainObb = new TObbFile(true, Integer.parseInt(str));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // A malformed Path_Version fails at once.
            if(configProp.containsKey("Path_Version")) {
                try {
                    String str = configProp.getProperty("Path_Version");
                    tmpPathObb = new TObbFile(false, Integer.parseInt(str));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    obbOnLoadFail("obb version config error. please check assets/tiny/tiny_obb.ini file.");
                    return;
                }
            }
        }

        // The main file is required: a patch version without a main version leaves obbFiles null,
        // which fails below.
        if(tmpPathObb == null) {
            if(tmpMainObb != null)
                obbFiles = new TObbFile[] {tmpMainObb};
        } else {
            if(tmpMainObb != null)
                obbFiles = new TObbFile[] {tmpMainObb, tmpPathObb};
        }

        if(obbFiles == null || obbFiles.length == 0) {
            obbOnLoadFail("obb version config error. please check assets/tiny/tiny_obb.ini file.");
            return;
        }

        // The key reaches the downloader service through a static field, so it must be set before
        // any download starts.
        if(TextUtils.isEmpty(obbGPPublicKey)) {
            obbOnLoadFail("public key config error. please check assets/tiny/tiny_obb.ini file.");
            return;
        } else
            TObbDownloaderService.BASE64_PUBLIC_KEY = obbGPPublicKey;

        // Joins the expected file names into one preference key; changing either version gives a
        // new key and forces a fresh verification.
        for(TObbFile obbFile : obbFiles) {
            String tmpObbName = Helpers.getExpansionAPKFileName(mainActivity, obbFile.mIsMain, obbFile.mFileVersion);
            toCheckObbName += tmpObbName;
        }

        // Test mode also needs Debug_Main_URL, while the patch URL is optional.
        if(obbCheckEv.equals(TEST_EV)) {
            isDebugEv = true;

            if(configProp.containsKey("Debug_Main_URL")) {
                debugMainObbUrl = configProp.getProperty("Debug_Main_URL");

                // The version is copied only if that file was configured; otherwise it stays 0.
                if(tmpMainObb != null)
                    debugMainObbVersion = tmpMainObb.mFileVersion;
            }

            if(configProp.containsKey("Debug_Path_URL")) {
                debugPathObbUrl = configProp.getProperty("Debug_Path_URL");

                if(tmpPathObb != null)
                    debugPathObbVersion = tmpPathObb.mFileVersion;
            }

            if(TextUtils.isEmpty(debugMainObbUrl)) {
                obbOnLoadFail("main obb url is null in debug ev. please check assets/tiny/tiny_obb.ini file.");
                return;
            }
        }

        doCheckObb();
    }

    /**
     * Checks in this order: saved flag, existence, then readability, so later launches skip the
     * costly CRC pass. It is re-entered after a plain permission denial and after returning from
     * settings.
     */
    private void doCheckObb() {
        boolean didSave = SP_UTILS.getBoolean(toCheckObbName);
        if(didSave) {
            obbOnLoadSuccess();

        } else {
            if (!obbFilesDelivered()) {

                // Files are missing: download directly if storage is writable, otherwise request
                // the storage group at run time, which exists only from API 23.
                if (Helpers.canWriteOBBFile(mainActivity)) {
                    startDownloadObb();
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PermissionUtils.permission("android.permission-group.STORAGE")
                                .rationale(new PermissionUtils.OnRationaleListener() {
                                    @Override
                                    public void rationale(final ShouldRequest shouldRequest) {
                                        showWriteRational = true;
                                        TNViewUtils.showConfirmDialog(mainActivity, Utils.getContext().getString(ResUtil.getStringID("tn_obb_permission_rationale_message", mainActivity)), true, new TNConfirmDialog.ConfirmCallback() {
                                            @Override
                                            public void onCancel() {
                                                shouldRequest.again(false);
                                            }

                                            @Override
                                            public void onConfirm() {
                                                shouldRequest.again(true);
                                            }
                                        });
                                    }
                                })
                                .callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        // write
                                        startDownloadObb();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                                        // A permanent denial, or a denial after the rationale was
                                        // shown, leads to the settings prompt with the write
                                        // request code; a first plain denial loops back and asks
                                        // again.
                                        if (!permissionsDeniedForever.isEmpty() || showWriteRational) {
                                            showOpenAppSettingDialog(OBB_WRITE_STORAGE_SETTING);
                                        } else {
                                            doCheckObb();
                                        }
                                    }
                                })
                                .request();
                    }
                }
            } else {

                // Files exist but cannot be read: same permission flow, but a grant leads to
                // verification instead of a download.
                if(!obbFilesReadable()) {
                    Log.e(LOG_TAG, "Cannot read Obb File.  Permission Perhaps?");

                    PermissionUtils.permission("android.permission-group.STORAGE")
                            .rationale(new PermissionUtils.OnRationaleListener() {
                                @Override
                                public void rationale(final ShouldRequest shouldRequest) {
                                    showReadRational = true;
                                    TNViewUtils.showConfirmDialog(mainActivity, Utils.getContext().getString(ResUtil.getStringID("tn_obb_permission_rationale_message", mainActivity)), true, new TNConfirmDialog.ConfirmCallback() {
                                        @Override
                                        public void onCancel() {
                                            shouldRequest.again(false);
                                        }

                                        @Override
                                        public void onConfirm() {
                                            shouldRequest.again(true);
                                        }
                                    });
                                }
                            })
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    // read
                                    validateObbFilesInBackground();
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                                    if(!permissionsDeniedForever.isEmpty() || showReadRational)
                                        showOpenAppSettingDialog(OBB_READ_STORAGE_SETTING);
                                    else
                                        doCheckObb();
                                }
                            })
                            .request();

                } else {
                    validateObbFilesInBackground();
                }
            }
        }
    }

    /**
     * Normal mode opens at most one download view at a time. Test mode replaces any existing test
     * view and downloads from the configured URLs: the main file alone when the patch URL is empty
     * or its version is 0, otherwise both files.
     */
    private void startDownloadObb() {

        if(!isDebugEv) {
            if(obbDownloadView != null && obbDownloadView.isShowing())
                return;

            obbDownloadView = null;
            obbDownloadView = new TObbDownloadView(mainActivity, downloadCallback)
                    .showAnim(new BounceBottomEnter())
                    .dismissAnim(new ZoomOutExit())
                    .dimEnabled(true);
            obbDownloadView.show();
        } else {

            if(TextUtils.isEmpty(debugPathObbUrl) || debugPathObbVersion == 0) {

                if(testDownloadView != null) {
                    if(testDownloadView.isShowing())
                        testDownloadView.dismiss();

                    testDownloadView = null;
                }

                testDownloadView = new TObbTestDownloadView(mainActivity,
                        debugMainObbUrl,
                        debugMainObbVersion,
                        new TObbTestDownloadView.DownloadViewCallback() {
                            @Override
                            public void onFail(String errorMsg) {
                                obbOnLoadFail(errorMsg);
                            }

                            @Override
                            public void onSuccess() {
                                restartApplication();
                            }
                        }).showAnim(new BounceBottomEnter())
                        .dismissAnim(new ZoomOutExit())
                        .dimEnabled(true);
                testDownloadView.show();
            } else {

                if(testDownloadView != null) {
                    if(testDownloadView.isShowing())
                        testDownloadView.dismiss();

                    testDownloadView = null;
                }

                testDownloadView = new TObbTestDownloadView(mainActivity,
                        debugMainObbUrl,
                        debugMainObbVersion,
                        debugPathObbUrl,
                        debugPathObbVersion, new TObbTestDownloadView.DownloadViewCallback() {
                    @Override
                    public void onFail(String errorMsg) {
                        obbOnLoadFail(errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        restartApplication();
                    }
                }).showAnim(new BounceBottomEnter())
                        .dismissAnim(new ZoomOutExit())
                        .dimEnabled(true);
                testDownloadView.show();
            }
        }
    }

    /**
     * True only when every configured file exists at the path Helpers derives from the main/patch
     * flag and version.
     */
    private boolean obbFilesDelivered() {

        for (TObbFile entry : obbFiles) {
            String fileName = Helpers.getExpansionAPKFileName(mainActivity, entry.mIsMain, entry.mFileVersion);
            if (!Helpers.doesFileExist(mainActivity, fileName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only FS_CANNOT_READ counts as unreadable; any other status passes.
     */
    private boolean obbFilesReadable() {
        for (TObbFile entry : obbFiles) {
            String fileName = Helpers.getExpansionAPKFileName(mainActivity, entry.mIsMain, entry.mFileVersion);
            if (Helpers.getFileStatus(mainActivity, fileName) == Helpers.FS_CANNOT_READ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Verifies the expansion files (often hundreds of MB) on a background thread, then answers on the main thread.
     */
    private void validateObbFilesInBackground() {
        // Handler bound to the main looper, so the callbacks and the preference write run on the
        // UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean valid = validateObbFiles();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is saved only on success, so a failed check runs again on the
                        // next launch.
                        if(valid) {
                            obbOnLoadSuccess();
                            SP_UTILS.put(toCheckObbName, true);
                        } else
                            obbOnLoadFail("verify obb error.");
                    }
                });
            }
        }).start();
    }

    /**
     * Opens each file as a zip and recomputes the CRC32 of every entry's uncompressed data against
     * the CRC stored in the archive. A missing file, a mismatch or any IOException makes it return
     * false.
     */
    private boolean validateObbFiles() {

        final int VALIDATION_BUFF_SIZE = 0x40000; // 256kb
        DataInputStream inputStream = null;

        try {

            for (TObbFile entry : obbFiles) {
                String fileName = Helpers.getExpansionAPKFileName(mainActivity, entry.mIsMain, entry.mFileVersion);

                if (!Helpers.doesFileExist(mainActivity, fileName))
                    return false;

                // Turns the bare name into the file's full path on storage.
                fileName = Helpers.generateSaveFileName(mainActivity, fileName);

                byte[] buff = new byte[VALIDATION_BUFF_SIZE];

                ZipResourceFile zrf = new ZipResourceFile(fileName);

                ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();

                // Calculate the compressed size
                long compressedLength = 0;
                for (ZipResourceFile.ZipEntryRO zipEntry : entries) {
                    compressedLength += zipEntry.mCompressedLength;
                }

                for (ZipResourceFile.ZipEntryRO zipEntry : entries) {
                    // Entries with a CRC of -1 are not checked
                    if (-1 != zipEntry.mCRC32) {
                        // Reads in chunks of at most the buffer size: a 600,000-byte entry is read
                        // as 262,144, 262,144, then 75,712 bytes. readFully throws EOFException,
                        // an IOException, if data ends early, and the catch then returns false.
                        long length = zipEntry.mUncompressedLength;
                        CRC32 crc = new CRC32();
                        inputStream = new DataInputStream(zrf.getInputStream(zipEntry.mFileName));

                        long startTime = SystemClock.uptimeMillis();

                        while (length > 0) {
                            // The cast cannot overflow, because seek is never larger than the
                            // buffer length.
                            int seek = (int) (length > buff.length ? buff.length : length);
                            inputStream.readFully(buff, 0, seek);
                            crc.update(buff, 0, seek);
                            length -= seek;
                        } // while

                        if (crc.getValue() != zipEntry.mCRC32) {
                            Log.e(
                                    LOG_TAG,
                                    "CRC does not match for entry: "
                                            + zipEntry.mFileName);
                            Log.e(
                                    LOG_TAG,
                                    "In file: " + zipEntry.getZipFileName());
                            return false;
                        }
                        // Closes each stream once its entry is checked; on an early return or
                        // exception the finally block closes the stream still held.
                        inputStream.close();
                    }
                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "validateObbFiles exception --> " + e.toString());
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reports once and then drops the callback, so later events call nothing; the receiver needs
     * only a method with this name.
     */
    private void obbOnLoadSuccess() {
        if(uObbCallback != null) {
            ReflectUtils.reflect(uObbCallback).method("onLoadSuccess");
            uObbCallback = null;
        }
    }

    private void obbOnLoadFail(String errorMsg) {
        if(uObbCallback != null) {
            ReflectUtils.reflect(uObbCallback).method("onLoadFail", errorMsg);
            uObbCallback = null;
        }
    }

    /**
     * On confirm it sets an alarm 100 ms ahead that starts the same activity class, then finishes
     * the activity and ends the process so the app starts again in a new process. With the fixed
     * request code and FLAG_CANCEL_CURRENT, any earlier pending intent for this activity is
     * replaced.
     */
    private void restartApplication() {
        TNViewUtils.showTipsConfirm(mainActivity, mainActivity.getString(ResUtil.getStringID("tn_obb_restart_tips", mainActivity)), new TNTipsDialog.TipsConfirmCallback() {
            @Override
            public void onConfirm() {

                final Class activityClass = mainActivity.getClass();
                final Intent reStartIntent = new Intent(mainActivity, activityClass);
                final PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity,
                        123456, reStartIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                mainActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Cancel reports failure; confirm opens the app details settings with the given request code,
     * and its result comes back through handleActOnResult.
     */
    private void showOpenAppSettingDialog(final int type) {
        TNViewUtils.showConfirmDialog(mainActivity, Utils.getContext().getString(ResUtil.getStringID("tn_obb_permission_to_setting", Utils.getContext())), true, new TNConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                obbOnLoadFail("not permission!");
            }

            @Override
            public void onConfirm() {
                PermissionUtils.launchAppDetailsSettings(mainActivity, type);
            }
        });
    }
}
