/*
 * Handles the primary-notice response without showing anything. A non-empty "url" is posted as
 * NoticeResult.ofInfo. Any other outcome is posted as an error code: 10001 for an empty or missing
 * url, unparsable data or a ClientException, and 10002 for any other failure, carrying that
 * exception's message.
 */
package com.fennotix.sdk.us.splash.exit;

import android.text.TextUtils;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.result.NoticeResult;

import org.json.JSONObject;

class GetNoticeCallback implements Callback.CommonCallback<HttpResponse> {

    final DialogManager manager;

    GetNoticeCallback(DialogManager owner) {
        this.manager = owner;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(response.data);
            String url = jsonObject.getString("url");
            if (!TextUtils.isEmpty(url)) {
                Bus.getDefault().post(NoticeResult.ofInfo(url));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the url is empty or parsing threw; getString throws when "url" is absent,
        // so that case also ends here.
        Bus.getDefault().post(NoticeResult.ofCode(10001, "获取异常！"));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex instanceof ClientException) {
            Bus.getDefault().post(NoticeResult.ofCode(10001, ((ClientException) ex).getErrorMsg()));
        } else {
            Bus.getDefault().post(NoticeResult.ofCode(10002, ex.getMessage()));
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
