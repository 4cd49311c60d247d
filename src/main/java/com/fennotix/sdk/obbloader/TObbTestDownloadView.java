/*
 * Shows a dialog that downloads a main expansion file from a given URL and can then download a
 * second "path" file. Each file is saved where the expansion downloader Helpers place it for its
 * version. onCreateView must run before setUiBeforeShow, because it finds the views that
 * setUiBeforeShow and the callbacks use. A button click calls checkDownload and then doDownload,
 * which starts the main request. One DownloadCallback class handles both requests: on success it
 * either finishes or starts the path request, and the downloadedPath flag tells it which stage
 * just ended. Both requests share the two-thread executor and the httpCancelable handle, and any
 * error reports onFail and closes the dialog.
 */
package com.fennotix.sdk.obbloader;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.vending.expansion.downloader.Helpers;
import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.common.task.PriorityExecutor;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.x;

import java.io.File;
import java.util.concurrent.Executor;

public class TObbTestDownloadView extends BaseDialog<TObbTestDownloadView> {
    private LinearLayout contentRl;
    private TextView contentTv;
    private RelativeLayout normalRl;
    private RelativeLayout loadingRl;
    private ProgressBar mProgressBar;
    private TextView speedTv;
    private TextView processTv;
    private Button confirmBtn;

    // 配置最多2线程同时下载
    private static final int MAX_DOWNLOAD_THREAD = 2;
    /**
     * Both downloads go through this executor, but the path request is only issued from the main
     * request's onSuccess.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);

    /**
     * Passed as autoResume for the main request only and never reassigned here, so the main
     * download always asks to resume a partial file.
     */
    private boolean useCache = true;

    private DownloadViewCallback mDownloadCallback;

    private String mMainUrl;

    /**
     * Stays empty with the single-file constructor; onSuccess treats an empty value as "main file
     * only".
     */
    private String mPathUrl = "";

    private int mainVersion;

    /**
     * Stays 0 with the single-file constructor; onSuccess treats 0 as "main file only", even when
     * a path URL is set.
     */
    private int pathVersion = 0;

    /**
     * 双主副obb文件下载
     *
     * @param context
     * @param main_obb_url 主obb下载地址
     * @param main_version main_obb version
     */
    public TObbTestDownloadView(Context context, @NonNull String main_obb_url, int main_version,
            @NonNull String path_obb_url, int path_version, @NonNull DownloadViewCallback callback) {
        super(context, false);
        mDownloadCallback = callback;
        mMainUrl = main_obb_url;
        mPathUrl = path_obb_url;
        mainVersion = main_version;
        // Even with this constructor, an empty path_obb_url or path_version 0 makes onSuccess stop
        // after the main file.
        pathVersion = path_version;
    }

    /**
     * 单主obb文件下载（主副文件，只下载主文件）
     *
     * @param context
     * @param main_obb_url 主obb下载地址
     * @param main_version main_obb version
     * @param callback
     */
    public TObbTestDownloadView(Context context, @NonNull String main_obb_url, int main_version,
            @NonNull DownloadViewCallback callback) {
        super(context, false);
        mDownloadCallback = callback;
        mMainUrl = main_obb_url;
        mainVersion = main_version;
    }

    /**
     * 检查obb,并下载
     */
    private void checkDownload() {
        // Resets to the idle panel first; DownloadCallback.onStarted switches to the loading panel
        // once the request begins.
        normalRl.setVisibility(View.VISIBLE);
        loadingRl.setVisibility(View.GONE);

        doDownload(useCache);

    }

    /**
     * False while the main file downloads; it is set true right after the path request is issued,
     * so the next onSuccess takes the finishing branch.
     */
    private boolean downloadedPath = false;

    /**
     * Holds the request in flight so dismissing can cancel it; it is replaced when the path
     * request starts, so a later dismiss cancels that one.
     */
    private Callback.Cancelable httpCancelable;

    /**
     * 根据版本号下载相应主obb文件
     */
    private void doDownload(boolean cache) {
        TNViewUtils.sdkShowTips(mContext,
                "「OBB测试环境」正在下载Main OBB，Version is " + mainVersion + "!");
        String local_filename;

        // The true flag asks Helpers for the main file's name for mainVersion, and
        // generateSaveFileName turns it into the full local path.
        local_filename = Helpers
                .generateSaveFileName(mContext, Helpers.getExpansionAPKFileName(mContext, true, this.mainVersion));

        File saveFile = new File(local_filename);

        RequestParams params = new RequestParams(mMainUrl);
        params.setAutoResume(cache);//设置是否在下载是自动断点续传
        params.setAutoRename(false);//设置是否根据头信息自动命名文件
        params.setSaveFilePath(saveFile.getAbsolutePath());
        params.setExecutor(executor);//自定义线程池
        params.setCancelFast(true);//是否可以被立即停止.
        // Asynchronous: progress and results arrive in a new DownloadCallback, not as a return
        // value.
        httpCancelable = x.http().get(params, new DownloadCallback());
    }

    @Override
    public View onCreateView() {
        View mCustomView = LayoutInflater.from(mContext)
                .inflate(ResUtil.getLayoutID("tn_obb_test_download_view", mContext), null);

        contentRl = mCustomView.findViewById(ResUtil.getID("content_rl", mContext));
        contentTv = mCustomView.findViewById(ResUtil.getID("content_tv", mContext));
        normalRl = mCustomView.findViewById(ResUtil.getID("normal_rl", mContext));
        loadingRl = mCustomView.findViewById(ResUtil.getID("loading_rl", mContext));
        confirmBtn = mCustomView.findViewById(ResUtil.getID("confirm_btn", mContext));
        mProgressBar = mCustomView.findViewById(ResUtil.getID("loading_pb", mContext));
        speedTv = mCustomView.findViewById(ResUtil.getID("speed_tv", mContext));
        processTv = mCustomView.findViewById(ResUtil.getID("process_tv", mContext));
        // Back and outside touches cannot close the dialog, so it only closes through dismiss() in
        // the callbacks.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // onSuccess and onError also call dismiss(), so this cancel runs on the finished handle in
        // those cases too.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (httpCancelable != null) {
                    httpCancelable.cancel();
                }
            }
        });
        return mCustomView;
    }

    @Override
    public void setUiBeforeShow() {
        normalRl.setVisibility(View.VISIBLE);
        loadingRl.setVisibility(View.GONE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDownload();
            }
        });
    }

    /**
     * 下载回调
     */
    private class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File> {

        /**
         * A cancel, for example from the dismiss listener, reports nothing to mDownloadCallback.
         */
        @Override
        public void onCancelled(Callback.CancelledException cancelledException) {
        }

        @Override
        public void onError(Throwable throwable, boolean isCallback) {
            if (mDownloadCallback != null) {
                // The message is throwable.toString(), meaning the class name plus its message;
                // the dialog closes after the caller is told.
                mDownloadCallback.onFail(throwable.toString());
            }
            dismiss();
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long total, long cur, boolean isDownloading) {
            // For example, 30 MB of 120 MB gives 0.25 * 100 = 25; if total is 0 the double
            // division gives NaN or Infinity, which casts to 0 or Integer.MAX_VALUE.
            mProgressBar.setProgress((int) (cur * 1.0 / total * 100.0));
            // formatFileSize produces readable sizes, such as "30 MB/120 MB".
            String process =
                    Formatter.formatFileSize(mContext, cur) + "/" + Formatter.formatFileSize(mContext, total);
            processTv.setText(process);
        }

        @Override
        public void onStarted() {
            normalRl.setVisibility(View.GONE);
            loadingRl.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(File file) {
            // Returns to the idle panel with progress 0 before choosing the next step; if the path
            // request starts, its onStarted switches back to loading.
            normalRl.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            loadingRl.setVisibility(View.GONE);
            // Main-only case: with no path URL or a path version of 0, finishing the main file
            // ends the flow.
            if (TextUtils.isEmpty(mPathUrl) || pathVersion == 0) {
                dismiss();
                if (mDownloadCallback != null) {
                    mDownloadCallback.onSuccess();
                }
            } else {
                // True only when this onSuccess belongs to the path request.
                if (downloadedPath) {
                    dismiss();
                    if (mDownloadCallback != null) {
                        mDownloadCallback.onSuccess();
                    }
                } else {
                    TNViewUtils.sdkShowTips(mContext,
                            "「OBB测试环境」正在下载Path OBB，Version is " + pathVersion + "!");
                    String local_filename;
                    local_filename = Helpers
                            .generateSaveFileName(mContext, Helpers.getExpansionAPKFileName(mContext, false, pathVersion));
                    File saveFile = new File(local_filename);
                    RequestParams params = new RequestParams(mPathUrl);
                    // Unlike the main request, resume is always on here regardless of useCache.
                    params.setAutoResume(true);//设置是否在下载是自动断点续传
                    params.setAutoRename(false);//设置是否根据头信息自动命名文件
                    params.setSaveFilePath(saveFile.getAbsolutePath());
                    params.setExecutor(executor);//自定义线程池
                    params.setCancelFast(true);//是否可以被立即停止.
                    httpCancelable = x.http().get(params, new DownloadCallback());
                    // Setting the flag makes the path request's own onSuccess dismiss the dialog
                    // and report success.
                    downloadedPath = true;
                }
            }
        }

        @Override
        public void onWaiting() {
        }
    }

    /**
     * 下载回调
     */
    public interface DownloadViewCallback {
        /**
         * Called after the dialog is dismissed, once every required file has downloaded.
         */
        void onSuccess();

        /**
         * Receives throwable.toString() from the failed request; the dialog is already closing.
         */
        void onFail(String message);
    }
}
