package com.fennotix.sdk.us.bind.request;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.bind.builder.CommonRequestBuilder;

// A conversion event: the SDK's step codes and the game's sdkTrackEv ids, with an optional message.
@HttpRequest(path = "track/ev", builder = CommonRequestBuilder.class)
public class TrackEventRequest extends RequestParams {

    public int type;

    /**
     * May be null when the event carries no message; type alone identifies the event.
     */
    public String data;

    public TrackEventRequest(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
