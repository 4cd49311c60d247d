package com.fennotix.sdk.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.bind.request.TrackEventRequest;
import com.fennotix.sdk.us.bind.request.TrackAdsRequest;
import com.fennotix.sdk.us.core.SdkVersion;
import com.fennotix.sdk.us.core.app.AppConfigProvider;
import com.fennotix.sdk.us.http.exception.ServerException;
import com.fennotix.stub.server.SdkServer;
import com.fennotix.unity.GameTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The protocol rules the jobs rest on: the HTTP client's parameters and errors, retries. */
public class ProtocolRulesTest extends GameTest {

    /**
     * Keeps the one result or error. done is set only in onFinished, which the polling loops wait
     * for.
     */
    static class Got implements Callback.CommonCallback<HttpResponse> {
        HttpResponse result;
        Throwable error;
        volatile boolean done;

        public void onSuccess(HttpResponse r) {
            result = r;
        }

        public void onError(Throwable ex, boolean isOnCallback) {
            error = ex;
        }

        public void onCancelled(Callback.CancelledException cex) {
        }

        public void onFinished() {
            done = true;
        }
    }

    /** A callback class that leaves its result type to its subclass. */
    abstract static class Kept<T> implements Callback.CommonCallback<T> {
        T result;
        volatile boolean done;

        public void onSuccess(T r) {
            result = r;
        }

        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onCancelled(Callback.CancelledException cex) {
        }

        public void onFinished() {
            done = true;
        }
    }

    /**
     * Posts the request, then runs the main looper until onFinished. It gives up after 1000 rounds
     * of 10 ms, about 10 s.
     */
    private static Got post(RequestParams params) throws Exception {
        Got got = new Got();
        x.http().post(params, got);
        for (int i = 0; i < 1000 && !got.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", got.done);
        return got;
    }

    /** Lets each retry the SDK schedules run: a time jump, then a wait for the answer, until two rounds bring none. */
    private static void runRetries() throws InterruptedException {
        // Each round jumps the clock by 5 s so retry delays fire. It then waits up to 1 s for an
        // answer to be queued. An idle looper after that counts as quiet. The loop stops after two
        // quiet rounds in a row or 20 rounds.
        for (int quiet = 0, round = 0; quiet < 2 && round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /**
     * Returns the first form sent to path with key=value. Otherwise it fails and lists everything
     * that path received.
     */
    private static Map<String, String> sent(String path, String key, String value) {
        for (Map<String, String> form : SdkServer.received(path)) {
            if (value.equals(form.get(key))) return form;
        }
        throw new AssertionError(path + " got no " + key + "=" + value + ": " + SdkServer.received(path));
    }

    @Test
    public void httpSendsNonNullFieldsFormEncodedWithCommonParamsAndDinfo() throws Exception {
        init();
        String device = (String) run("uGetDev");
        // '&', '=', space, '+' and 'é' in the value check that form encoding keeps them.
        post(new TrackEventRequest(7777, "a&b=c d+é"));
        // A null field must be left out of the form, not sent empty.
        post(new TrackAdsRequest(null, 3));
        Map<String, String> ev = sent("track/ev", "type", "7777");
        assertEquals("a&b=c d+é", ev.get("data"));
        assertEquals(device, ev.get("duid"));
        assertEquals(SdkVersion.VERSION_NAME, ev.get("sdkver"));
        assertEquals("1", ev.get("os"));
        assertEquals("1001", ev.get("gid"));
        // Fields of dinfo arrive under keys prefixed with "dinfo.".
        assertEquals(device, ev.get("dinfo.duid"));
        assertFalse(sent("track/ads", "step", "3").containsKey("ads"));
    }

    @Test
    public void httpErrorsReachOnErrorAsThrown() throws Exception {
        String base = AppConfigProvider.getServerUrl();
        // An unknown path answers 404. That must reach onError as an IOException that names the
        // status.
        Got missing = post(new RequestParams(base + "no/such"));
        assertTrue(missing.error instanceof IOException);
        assertTrue(missing.error.getMessage(), missing.error.getMessage().contains("404"));
        // bind/index sent without its fields comes back as a ClientException carrying the server's
        // message.
        Got refused = post(new RequestParams(base + "bind/index"));
        assertTrue(refused.error instanceof ClientException);
        assertEquals("Please log in again.", refused.error.getMessage());
        // ServerException keeps the raw response body, and onSuccess is never called.
        Got failed = post(new RequestParams(base + "order/m"));
        assertTrue(failed.error instanceof ServerException);
        assertEquals("{\"type\":1}", ((ServerException) failed.error).getBody());
        assertNull(failed.result);
    }

    @Test
    public void downloadFollowsTheFileTypeAGenericCallbackClassIsGiven() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "help.html");
        RequestParams params = new RequestParams(AppConfigProvider.getServerUrl() + "page/help");
        params.setSaveFilePath(target.getPath());
        // The empty anonymous subclass matters. It records File as Kept's type argument, which a
        // plain new Kept<File>() would erase.
        Kept<File> got = new Kept<File>() {
        };
        x.http().get(params, got);
        for (int i = 0; i < 1000 && !got.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(target, got.result);
        assertTrue(target.length() > 0);
    }

    @Test
    public void retriesTransportErrorsUpToItsCountButNeverAClientError() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // A one-element array, so the handler lambda sees the reply set later.
        String[] reply = {null};
        // The stub server is stopped so this server can take the port of the configured server
        // URL.
        SdkServer.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                URI.create(AppConfigProvider.getServerUrl()).getPort()), 0);
        server.createContext("/", exchange -> {
            // Only track/ads requests are counted, though every path gets the same answer.
            if (exchange.getRequestURI().getPath().equals("/track/ads")) hits.incrementAndGet();
            byte[] body = (reply[0] == null ? "down" : reply[0]).getBytes(StandardCharsets.UTF_8);
            // With no reply set, the answer is 503 "down", a transport error that is retried.
            // Otherwise it is 200 with the reply.
            exchange.sendResponseHeaders(reply[0] == null ? 503 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            run("uTrackAds ad1 1");
            runRetries();
            assertEquals("the first try and three retries (RetryPolicy's maximum)", 4, hits.get());
            hits.set(0);
            // code 1 is a refusal from the server: a client error, so the request is sent once and
            // never retried.
            reply[0] = "{\"code\":1,\"msg\":\"refused\",\"data\":\"\"}";
            run("uTrackAds ad1 2");
            runRetries();
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
