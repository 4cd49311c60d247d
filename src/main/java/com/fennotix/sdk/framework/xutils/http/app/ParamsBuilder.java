package com.fennotix.sdk.framework.xutils.http.app;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;

/**
 * Named by {@link HttpRequest#builder()}; needs a no-arg constructor.
 */
public interface ParamsBuilder {

    String buildUri(RequestParams params, HttpRequest annotation) throws Throwable;

    /**
     * Adds the common parameters with {@link RequestParams#addBodyParameter(String, String)}.
     */
    void buildParams(RequestParams params) throws Throwable;
}
