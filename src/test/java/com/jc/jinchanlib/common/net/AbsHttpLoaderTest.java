/*
 * Runs an AbsHttpLoader subclass against a local com.sun HttpServer on a free port. The server's
 * contexts cover success, a refusing body code, a 404, a redirect, and a handler that never
 * answers. load starts TokenLoader and pumps the Robolectric main looper every 10 ms until a
 * terminal callback completes a future or 40 s pass. It returns the callbacks as text, with "main"
 * marking those that ran on the main thread. The tests check the encrypted posted body, which
 * error and platform codes each failure yields, redirect following, and callback threading in
 * MODE_MAIN.
 */
package com.jc.jinchanlib.common.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonMD5;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** A loader written as a caller writes one, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AbsHttpLoaderTest {
    private HttpServer server;
    private String base;
    /**
     * Written on a server handler thread and read on the test thread, hence volatile.
     */
    private volatile String posted;
    /**
     * Holds the /stalled handler until tearDown counts it down.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            // Keeps the raw request body so the POST test can decrypt and check it.
            posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Body code 0 is the accepting case; TokenLoader reads "token" from the data object,
            // so the parsed result is "t-1".
            respond(exchange, 200, "{\"code\":0,\"data\":{\"token\":\"t-1\"}}");
        });
        // HTTP 200 but body code 5: the expected error is 9991 with 5 as the platform code.
        server.createContext("/denied", exchange -> respond(exchange, 200, "{\"code\":5,\"msg\":\"no such app\"}"));
        server.createContext("/missing", exchange -> respond(exchange, 404, "not found"));
        server.createContext("/moved", exchange -> {
            // A relative Location pointing back at /config, so following it ends in the same
            // "finish t-1".
            exchange.getResponseHeaders().add("Location", "/config");
            respond(exchange, 302, "");
        });
        // Never sends a response until release opens, so only the loader's own timeout can end the
        // request; expected as 9999/9999.
        server.createContext("/stalled", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Frees any handler still blocked on /stalled before stopping, so its thread does not stay
        // parked.
        release.countDown();
        server.stop(0);
    }

    private static void respond(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer there is no body, which the empty 302 needs; otherwise
        // the exact byte count is sent.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void postSendsTheEncryptedBaseInfoAndTheParsedDataComesBack() throws Exception {
        assertEquals("finish t-1", load(base + "/config", AbsHttpLoader.POST));

        JSONObject request = new JSONObject(posted);
        assertEquals("jc10086", request.getString("appid"));
        // The "data" field is Base64 (NO_WRAP) of AES/ECB/PKCS5 ciphertext of a JSON object
        // holding the device and app info.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abecef".getBytes(StandardCharsets.UTF_8), "AES"));
        JSONObject info = new JSONObject(new String(cipher.doFinal(Base64.decode(request.getString("data"), Base64.NO_WRAP)), StandardCharsets.UTF_8));
        assertEquals("jinchan", info.getString("channel"));
        assertEquals("com.mpexternal.Infection", info.getString("app_pname"));
        assertEquals("1.0", info.getString("app_vn"));
        assertEquals(1, info.getInt("app_vc"));
        // sign is the lowercase MD5 of appid, channel, ma and mc joined in that order.
        assertEquals(CommonMD5.getLowerMd5("jc10086" + "jinchan" + info.getString("ma") + info.getString("mc")), info.getString("sign"));
    }

    @Test
    public void aRefusingCodeABadStatusNoServerAndAStalledServerEachReachOnLoadError() throws Exception {
        // Each failure kind gets its own code: 9991 for a refusing body code, 9990 for a bad HTTP
        // status (404 as the platform code), 9999 for no connection or a timeout.
        assertEquals("error 9991/5", load(base + "/denied", AbsHttpLoader.POST));
        assertEquals("error 9990/404", load(base + "/missing", AbsHttpLoader.GET));
        int closedPort;
        // Binding a socket and closing it at once yields a local port with no listener, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("error 9999/9999", load("http://127.0.0.1:" + closedPort + "/config", AbsHttpLoader.GET));
        assertEquals("error 9999/9999", load(base + "/stalled", AbsHttpLoader.GET));
    }

    @Test
    public void aGetAnsweredWithARedirectFollowsItsLocation() throws Exception {
        assertEquals("finish t-1", load(base + "/moved", AbsHttpLoader.GET));
    }

    @Test
    public void inMainModeStartAndResultAreDeliveredOnTheMainThread() throws Exception {
        // In MODE_MAIN both onLoadStart and the terminal callback are expected on the main thread,
        // on success and on error alike.
        assertEquals("main start, main finish t-1", load(base + "/config", AbsHttpLoader.POST, AbsHttpLoader.MODE_MAIN));
        assertEquals("main start, main error 9990/404", load(base + "/missing", AbsHttpLoader.GET, AbsHttpLoader.MODE_MAIN));
    }

    private static String load(String url, int type) throws Exception {
        String calls = load(url, type, AbsHttpLoader.MODE_THREAD);
        // Drops the start entry: "start, finish t-1" becomes "finish t-1", since the text after
        // the first ", " begins at indexOf + 2.
        return calls.substring(calls.indexOf(", ") + 2);
    }

    /** The callbacks as "start, result", each marked "main" when it came on the main thread; the main looper runs meanwhile. */
    private static String load(String url, int type, int mode) throws Exception {
        // Completed by whichever terminal callback arrives first: finish, error or canceled.
        CompletableFuture<String> result = new CompletableFuture<>();
        StringBuilder calls = new StringBuilder();
        // reqCode 1 is handed back in every callback and is not checked here.
        new TokenLoader(url, type).start(1, new OnHttpLoaderListener() {
            private void add(String call) {
                // A callback on a worker thread without a looper gets null from myLooper, so only
                // main-thread calls are marked.
                calls.append(Looper.myLooper() == Looper.getMainLooper() ? "main " : "").append(call);
            }

            @Override public void onLoadStart(int reqCode) { add("start, "); }
            @Override public void onLoadFinish(int reqCode, Object parsed) { add("finish " + parsed); result.complete(calls.toString()); }
            @Override public void onLoadError(int reqCode, String msg, JCError error) { add("error " + error.getCode() + "/" + error.getPlatformCode()); result.complete(calls.toString()); }
            @Override public void onLoadCanceled(int reqCode) { add("canceled"); result.complete(calls.toString()); }
        }, mode);
        // Robolectric runs posted main-thread work only when the looper is idled, so the loop
        // idles it every 10 ms; 40 s bounds the wait past the stalled server's timeout.
        for (long end = System.currentTimeMillis() + 40_000; !result.isDone() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing terminal arrived, the partial callback text becomes the result, so the
        // failing assertion shows how far the load got.
        return result.getNow("no result: " + calls);
    }

    /** Posts the SDK's request parameters and reads a token from the response's data. */
    private static class TokenLoader extends AbsHttpLoader {
        private final String url;
        private final int type;

        TokenLoader(String url, int type) {
            this.url = url;
            this.type = type;
        }

        @Override protected Context getContext() { return SDKContext.getInstance().getContext(); }
        @Override protected Map<String, Object> reqParamEx() { return null; }
        @Override protected String getApiVersion() { return "1"; }
        @Override protected String getAppId() { return SDKContext.getInstance().getAppId(); }
        /**
         * The request's channel comes from SDKContext's getChannal as named.
         */
        @Override protected String getChannel() { return SDKContext.getInstance().getChannal(); }
        @Override protected String onPrepareURL() { return url; }
        @Override protected int onPrepareType() { return type; }
        @Override protected Map<String, String> onPrepareHeaders() { return null; }
        /**
         * The body is getReqParam's string; the POST test shows it is JSON with "appid" and the
         * encrypted "data".
         */
        @Override protected byte[] onPrepareContent() { return getReqParam().getBytes(StandardCharsets.UTF_8); }
        @Override protected boolean onParseStatusCode(int code) { return false; }

        @Override
        protected Object onParseResponse(Map<String, List<String>> headers, String data) throws IOException {
            try {
                // For the /config body, the string passed in here is the inner data object, since
                // reading "token" directly gives "t-1".
                return new JSONObject(data).getString("token");
            } catch (JSONException e) {
                // Only IOException is declared, so malformed JSON is wrapped in one.
                throw new IOException(e);
            }
        }
    }
}
