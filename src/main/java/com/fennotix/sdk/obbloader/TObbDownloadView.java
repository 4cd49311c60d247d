package com.fennotix.sdk.obbloader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Messenger;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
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
    private boolean mFinished;

    public TObbDownloadView(Activity activity, DownloadCallback callback) {
        super(activity, false);
        mCallback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView() {
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(pad * 18);
        root.setBackgroundColor(Color.WHITE);
        TextView titleTv = new TextView(mContext);
        titleTv.setText("Downloading game resources");
        titleTv.setTextColor(Color.DKGRAY);
        titleTv.setTextSize(18);
        root.addView(titleTv);
        mStatusTv = new TextView(mContext);
        mStatusTv.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(mStatusTv);
        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setIndeterminate(true);
        root.addView(mProgressBar);
        mProgressTv = new TextView(mContext);
        root.addView(mProgressTv);
        return root;
    }

    @Override
    public void setUiBeforeShow() {
        if (mDownloaderClientStub == null) {
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(activity, activity.getClass())
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            DownloaderClientMarshaller.startDownloadServiceIfRequired(activity, pendingIntent,
                    TObbDownloaderService.class);
            mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, TObbDownloaderService.class);
        }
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
        DownloaderServiceMarshaller.CreateProxy(m).onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        Log.d(LOG_TAG, "download state --> " + newState);
        switch (newState) {
            case STATE_COMPLETED:
                finish(null);
                break;
            case STATE_FAILED_UNLICENSED:
                finish("Download failed: Google Play did not license this game to this account.");
                break;
            case STATE_FAILED_FETCHING_URL:
                finish("Download failed: could not get the game resources from Google Play.");
                break;
            case STATE_FAILED_SDCARD_FULL:
                finish("Download failed: not enough storage space.");
                break;
            case STATE_FAILED_CANCELED:
                finish("Download cancelled.");
                break;
            case STATE_FAILED:
                finish("Download failed.");
                break;
            case STATE_FETCHING_URL:
                mStatusTv.setText("Checking the game licence with Google Play...");
                break;
            default:
                mStatusTv.setText("Downloading...");
                break;
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(progress.mOverallTotal > 0
                ? (int) (progress.mOverallProgress * 100 / progress.mOverallTotal) : 0);
        mProgressTv.setText(Formatter.formatFileSize(mContext, progress.mOverallProgress) + "/"
                + Formatter.formatFileSize(mContext, progress.mOverallTotal));
    }

    private void finish(String errorMsg) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        proxyOnStop();
        dismiss();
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
