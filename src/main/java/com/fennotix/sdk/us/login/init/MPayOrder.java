/*
 * Creates a payment order by posting the caller's parameters together with the current session
 * user. On success it adds the returned order id and amount to the same parameter map and passes
 * that map to an OrderCallback. On failure it posts a PayResult with an error code on the Bus, or
 * shows a confirm dialog for server errors. createOrder stores the map and callback before
 * sending, because parseResponse later writes into that map and calls that callback.
 */
package com.fennotix.sdk.us.login.init;

import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.result.PayResult;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.http.exception.ServerException;
import com.fennotix.sdk.us.bind.request.OrderMarkRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MPayOrder {
    /**
     * Shared with the caller rather than copied: parseResponse adds payMOrderId and payMMoney into
     * this map, so the caller's own map is changed too.
     */
    HashMap<String, String> params;
    private OrderCallback callback;

    public void createOrder(HashMap<String, String> params, OrderCallback callback) {
        // Both fields must be set before the request goes out, since parseResponse reads them once
        // the response arrives.
        this.params = params;
        this.callback = callback;
        sendRequest(params);
    }

    void sendRequest(HashMap<String, String> params) {
        // The current user from SessionStore is read here, at send time, not when createOrder's
        // caller built the parameters.
        OrderMarkRequest request = new OrderMarkRequest(params, SessionStore.getCurrentUser());
        x.http().post(request, new CreateOrderCallback(this));
    }

    void parseResponse(HttpResponse response) {
        try {
            // getString throws JSONException if moid or money is missing. In that case code 10004
            // is posted and the callback is never called.
            JSONObject object = new JSONObject(response.data);
            String moid = object.getString("moid");
            String money = object.getString("money");

    params.put("payMOrderId", moid);
    params.put("payMMoney", money);
    callback.onOrderCreated(params);
        } catch (JSONException e) {
            e.printStackTrace();
            Bus.getDefault().post(PayResult.ofCode(10004, "MPay parser data error."));
        }
    }

    void handleError(Throwable throwable) {
        // A server error whose body is JSON with an integer "type" gets a dialog. Type 1 uses
        // ToBindConfirmListener with the flag true; any other type uses RetryConfirmListener with
        // false. Both cases then post code 10001. If the body cannot be parsed, or has no type,
        // the exception drops to the checks below.
        if (throwable instanceof ServerException) {
            ServerException server = (ServerException) throwable;
            try {
    JSONObject object = new JSONObject(server.getBody());
                int type = object.getInt("type");
                if (type == 1) {
                    TNViewUtils.showConfirmDialog(TinySdkImpl.getCurrentActivity(),
                            server.getErrorMessage(),
                            true,
                            new ToBindConfirmListener(this));
                } else {
                    TNViewUtils.showConfirmDialog(TinySdkImpl.getCurrentActivity(),
                            server.getErrorMessage(),
                            false,
                            new RetryConfirmListener(this));
                }
                Bus.getDefault().post(PayResult.ofCode(10001, server.getErrorMessage()));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (throwable instanceof ClientException) {
            Bus.getDefault().post(PayResult.ofCode(10001, ((ClientException) throwable).getErrorMessage()));
            return;
        }

        // Any other throwable, including a server error with an unreadable body, ends here with
        // code 10002 and its own message.
        Bus.getDefault().post(PayResult.ofCode(10002, throwable.getMessage()));
    }

    public interface OrderCallback {
        void onOrderCreated(HashMap<String, String> params);
    }
}
