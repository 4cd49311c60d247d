/*
 * Turns the server's JSON reply text into an HttpResponse or an exception; the class annotation
 * names Parser, so requests expecting this type are parsed by it.
 */
package com.fennotix.sdk.us.bind;

import com.fennotix.sdk.framework.xutils.http.app.ResponseParser;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.http.exception.ServerException;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * A server reply {"code":0|1|2, "msg":"...", "data":...}: code 0 gives this, 1 a ClientException, 2 a ServerException.
 */
@com.fennotix.sdk.framework.xutils.http.annotation.HttpResponse(parser = HttpResponse.Parser.class)
public class HttpResponse {

    // The reply's data as JSON text, "" when there is none.
    public String data = "";

    @Override
    public String toString() {
        return "HttpResponse{data=" + data + "}";
    }

    public static class Parser implements ResponseParser {

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            JSONObject envelope = new JSONObject(result);
            HttpResponse response = new HttpResponse();
            Object data = envelope.opt("data");
            // Missing or JSON null data becomes ""; an object or array becomes its JSON text.
            response.data = data == null || data == JSONObject.NULL ? "" : data.toString();
            // getInt throws JSONException when code is missing or not numeric, as the constructor
            // does when the reply is not a JSON object.
            int code = envelope.getInt("code");
            if (code == 2) {
                // Code 2 keeps the data in the exception; every other nonzero code, not only 1,
                // gives ClientException; a missing msg gives an empty message.
                throw new ServerException(envelope.optString("msg"), response.data);
            } else if (code != 0) {
                throw new ClientException(envelope.optString("msg"));
            }
            return response;
        }
    }
}
