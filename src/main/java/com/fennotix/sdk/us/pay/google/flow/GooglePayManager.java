/*
 * Starts the app side of a store purchase and reports failures as PayResult events on the default
 * Bus. submitOrder remembers the activity and posts an order request to the server. OrderCallback
 * then hands the reply to handleOrderResponse, which passes the returned sku and payload to
 * BillingHelper to launch the purchase. queryProducts posts product ids the same way, and
 * ProductQueryCallback forwards the resolved ids to BillingHelper. The constructor builds the
 * shared BillingHelper that both paths and the setup event use.
 */
package com.fennotix.sdk.us.pay.google.flow;

import android.app.Activity;
import android.content.Context;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.bind.request.OrderSubmitRequest;
import com.fennotix.sdk.us.bind.request.ProductQueryRequest;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.internal.SdkApiImpl;
import com.fennotix.sdk.us.internal.activity.EmptyHolder;
import com.fennotix.sdk.us.internal.model.PayResult;
import com.fennotix.sdk.us.pay.google.flow.billing.BillingHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {
    private static final String LOG_TAG = "TPay";
    private static final String CHANNEL_GOOGLE = "google";
    /**
     * 请求订单的返回类型，UUID模式.
     */
    public static final int TYPE_UUID = 1;
    /**
     * 请求订单返回类型，Dext模式.
     */
    public static final int TYPE_DEXT = 2;

    private Context context;
    BillingHelper billingHelper;
    /**
     * Written by submitOrder and read later by handleOrderResponse, so if two orders overlap, the
     * activity from the most recent submitOrder call is the one used.
     */
    private Activity pendingActivity;

    public GooglePayManager(Context context) {
        this.context = context;
        this.billingHelper = new BillingHelper(this.context);
        // The helper is registered on the Bus right after it is built so that its bus receivers
        // get events from then on.
        Bus.getDefault().register(this.billingHelper);
    }

    public void handleActivityResult(Activity activity) {
        this.billingHelper.handleActivityResult(activity);
    }

    public static void logMessage(String msg) {
        SdkApiImpl.LOG.print(LOG_TAG + " --> " + msg);
    }

    /**
     * @brief 查询商品列表
     */
    public void queryProducts(Activity activity, List<String> productIds) {
        ProductQueryRequest request = new ProductQueryRequest(productIds);
        // The call is asynchronous. The callback keeps the requested ids and the activity because
        // the server reply alone does not carry them.
        x.http().post(request, new ProductQueryCallback(this, productIds, activity));
    }

    public void startSetup(Activity activity) {
        this.billingHelper.startSetup(activity);
    }

    public void submitOrder(Activity activity, HashMap<String, String> orderParams) {
        this.pendingActivity = activity;
        OrderSubmitRequest request = new OrderSubmitRequest(orderParams,
                SessionStore.getCurrentUser(), CHANNEL_GOOGLE);
        // Every order goes out with the current session user and the fixed channel value. The
        // reply is delivered back to handleOrderResponse or handleError.
        x.http().post(request, new OrderCallback(this));
    }

    @BusReceiver
    public void onSetupEvent(EmptyHolder setupEvent) {
        if (this.billingHelper != null) {
            this.billingHelper.runPendingSetup();
        }
    }

    void handleOrderResponse(HttpResponse response) {
        try {
            JSONObject data = new JSONObject(response.data);
            // Only type 1 reads "uuid". Any other value reads "dext" and is passed on as
            // TYPE_DEXT. For example, {"type":1,"productid":"p1","uuid":"u9"} launches ("p1",
            // "u9", 1).
            int type = data.getInt("type");
            if (type == TYPE_UUID) {
                String sku = data.getString("productid");
                String payload = data.getString("uuid");

                this.billingHelper.launchPurchase(this.pendingActivity, sku, payload, TYPE_UUID);
            } else {
                String sku = data.getString("productid");
                String payload = data.getString("dext");

                this.billingHelper.launchPurchase(this.pendingActivity, sku, payload, TYPE_DEXT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PayResult result = PayResult.ofCode(10004,
                    "SPay parser data error.");
            Bus.getDefault().post(result);
        }
    }

    void handleError(Throwable ex) {
        // A ClientException reports its own error message under 10001. Any other throwable reports
        // getMessage(), which may be null, under 10002.
        if (ex instanceof ClientException) {
            PayResult result = PayResult.ofCode(10001,
                    ((ClientException) ex).getErrorMessage());
            Bus.getDefault().post(result);
        } else {
            PayResult result = PayResult.ofCode(10002,
                    ex.getMessage());
            Bus.getDefault().post(result);
        }
    }

}
