package com.fennotix.sdk.us.bind.request;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.bind.builder.CommonRequestBuilder;

import org.json.JSONArray;

import java.util.List;

// The game's product ids, sent as a JSON array; the reply maps each to its Google SKU.
@HttpRequest(path = "product/query", builder = CommonRequestBuilder.class)
public class ProductQueryRequest extends RequestParams {

    public String productids;

    public ProductQueryRequest(List<String> productIds) {
        this.productids = new JSONArray(productIds).toString();
    }
}
