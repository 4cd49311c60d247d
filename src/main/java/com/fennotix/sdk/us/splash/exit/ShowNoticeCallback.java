/*
 * Handles the secondary-notice response. A non-empty "url" is first shown through
 * DialogManager.showDialog on the activity captured at request time, then posted as
 * NoticeInfoResult.ofInfo. Failures post NoticeInfoResult codes: 10001 for an empty or missing
 * url, unparsable data or a ClientException, and 10002 for any other exception.
 */
package com.fennotix.sdk.us.splash.exit;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.result.NoticeInfoResult;

import org.json.JSONObject;

class ShowNoticeCallback implements Callback.CommonCallback<HttpResponse> {

    final DialogManager manager;
    final Activity activity;

    ShowNoticeCallback(DialogManager owner, Activity activity) {
        this.manager = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(response.data);
            String url = jsonObject.getString("url");
            if (!TextUtils.isEmpty(url)) {
                // The dialog is shown before the result is posted, so bus subscribers see the
                // notice already on screen.
                manager.showDialog(activity, url);
                Bus.getDefault().post(NoticeInfoResult.ofInfo(url));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the url is empty, "url" is missing, or the data is not valid JSON; no
        // dialog is shown in these cases.
        Bus.getDefault().post(NoticeInfoResult.ofCode(10001, "显示异常！"));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex instanceof ClientException) {
            Bus.getDefault().post(NoticeInfoResult.ofCode(10001, ((ClientException) ex).getErrorMsg()));
        } else {
            Bus.getDefault().post(NoticeInfoResult.ofCode(10002, ex.getMessage()));
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
