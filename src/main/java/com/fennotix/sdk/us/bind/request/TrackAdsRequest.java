/*
 * Request parameters for the track/ads endpoint: an ads name and a step number.
 * CommonRequestBuilder adds the server address and the common parameters.
 */
package com.fennotix.sdk.us.bind.request;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.bind.builder.CommonRequestBuilder;

// An ads step from sdkTrackAds.
@HttpRequest(path = "track/ads", builder = CommonRequestBuilder.class)
public class TrackAdsRequest extends RequestParams {

    public String ads;

    public int step;

    public TrackAdsRequest(String adsName, int step) {
        this.ads = adsName;
        this.step = step;
    }
}
