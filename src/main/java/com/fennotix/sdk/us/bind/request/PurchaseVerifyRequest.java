package com.fennotix.sdk.us.bind.request;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.bind.builder.OrderSubmitRequestBuilder;

// A finished Google purchase, for the server to check against the order (uuid) it gave out in order/s.
@HttpRequest(path = "order/verify", builder = OrderSubmitRequestBuilder.class)
public class PurchaseVerifyRequest extends RequestParams {

    public String productid;

    public String ptoken;

    public String uuid;

    public String orderid;

    public PurchaseVerifyRequest(String sku, String purchaseToken, String uuid, String orderId) {
        this.productid = sku;
        this.ptoken = purchaseToken;
        this.uuid = uuid;
        this.orderid = orderId;
    }
}
