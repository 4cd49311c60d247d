/*
 * Shows a dialog that cannot be cancelled, starts the expansion-file download service on first
 * show, connects to it as a client and mirrors its state text and byte progress. proxyOnResume and
 * proxyOnStop open and close that client connection and can follow the host activity's lifecycle;
 * the download keeps running while disconnected. A terminal state goes through finish, which
 * disconnects, dismisses and tells the callback success or the failure text, only the first time.
 */
package com.fennotix.sdk.obbloader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Messenger;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;

/**
 * Downloads the expansion files through Google Play's download service (TObbDownloaderService) and shows its
 * progress; ends in DownloadCallback.onSuccess when the download completes or onFail with the reason.
 */
public class TObbDownloadView extends BaseDialog<TObbDownloadView> implements IDownloaderClient {

    private static final String LOG_TAG = "obb_loader";

    private final DownloadCallback mCallback;
    private IStub mDownloaderClientStub;
    private TextView mStatusTv;
    private ProgressBar mProgressBar;
    private TextView mProgressTv;
    /**
     * Set by finish; makes later finish calls do nothing and keeps proxyOnResume from reconnecting
     * after the end.
     */
    private boolean mFinished;

    public TObbDownloadView(Activity activity, DownloadCallback callback) {
        super(activity, false);
        mCallback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView() {
        View mCustomView = LayoutInflater.from(mContext)
                .inflate(ResUtil.getLayoutID("tn_obb_download_view", mContext), null);
        mStatusTv = mCustomView.findViewById(ResUtil.getID("status_tv", mContext));
        mProgressBar = mCustomView.findViewById(ResUtil.getID("loading_pb", mContext));
        mProgressTv = mCustomView.findViewById(ResUtil.getID("process_tv", mContext));
        return mCustomView;
    }

    @Override
    public void setUiBeforeShow() {
        // Only the first show starts the service and creates the stub; later shows just reconnect.
        if (mDownloaderClientStub == null) {
            Activity activity = (Activity) mContext;
            // The pending intent handed to the service reopens this activity class; CLEAR_TOP
            // brings an existing instance to the front instead of stacking another one.
            Intent intent = new Intent(activity, activity.getClass())
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            DownloaderClientMarshaller.startDownloadServiceIfRequired(activity, pendingIntent,
                    TObbDownloaderService.class);
            // The stub receives the service's messages and turns them into calls on this object.
            mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, TObbDownloaderService.class);
        }
        // Showing the dialog therefore also starts listening for updates.
        proxyOnResume();
    }

    /** Connects to the download service to hear its states. */
    public void proxyOnResume() {
        if (mDownloaderClientStub != null && !mFinished) {
            mDownloaderClientStub.connect(mContext);
        }
    }

    /** Disconnects from the download service (the download itself goes on). */
    public void proxyOnStop() {
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.disconnect(mContext);
        }
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Gives the service this client's messenger so it can send state and progress updates back
        // to the stub.
        DownloaderServiceMarshaller.CreateProxy(m).onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        Log.d(LOG_TAG, "download state --> " + newState);
        // Completion and the five failure states end the dialog; fetching the URL and any other
        // state code only change the status line.
        switch (newState) {
            case STATE_COMPLETED:
                // A null message means success.
                finish(null);
                break;
            case STATE_FAILED_UNLICENSED:
                finish(text("tn_obb_fail_unlicensed"));
                break;
            case STATE_FAILED_FETCHING_URL:
                finish(text("tn_obb_fail_fetching_url"));
                break;
            case STATE_FAILED_SDCARD_FULL:
                finish(text("tn_obb_fail_sdcard_full"));
                break;
            case STATE_FAILED_CANCELED:
                finish(text("tn_obb_fail_canceled"));
                break;
            case STATE_FAILED:
                finish(text("tn_obb_fail"));
                break;
            case STATE_FETCHING_URL:
                mStatusTv.setText(text("tn_obb_fetching_url"));
                break;
            default:
                mStatusTv.setText(text("tn_obb_download_running"));
                break;
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        // Percent of bytes: 30 MB of 120 MB gives 25; a zero total shows 0 instead of dividing by
        // zero.
        mProgressBar.setProgress(progress.mOverallTotal > 0
                ? (int) (progress.mOverallProgress * 100 / progress.mOverallTotal) : 0);
        // Readable done and total sizes, formatted by the platform for the device.
        mProgressTv.setText(Formatter.formatFileSize(mContext, progress.mOverallProgress) + "/"
                + Formatter.formatFileSize(mContext, progress.mOverallTotal));
    }

    private String text(String name) {
        // Looks up the string resource by name at run time.
        return mContext.getString(ResUtil.getStringID(name, mContext));
    }

    private void finish(String errorMsg) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        // Disconnecting first stops further updates reaching this closed dialog.
        proxyOnStop();
        dismiss();
        // Without a callback the dialog still closes, silently.
        if (mCallback == null) {
            return;
        }
        if (errorMsg == null) {
            mCallback.onSuccess();
        } else {
            mCallback.onFail(errorMsg);
        }
    }

    public interface DownloadCallback {
        void onFail(String errorMsg);

        void onSuccess();
    }
}
