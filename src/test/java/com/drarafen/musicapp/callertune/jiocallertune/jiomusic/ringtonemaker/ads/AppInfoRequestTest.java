package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.AppUtils;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.Constants;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/** Requests go to a server that the test starts on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoRequestTest {

    private final AdConfig config = new AdConfig();
    private HttpServer server;
    private Headers headers;
    private String body;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void send(boolean token, RequestParams params) {
        SyncHttpClient client = new SyncHttpClient();
        AppUtils.populateRequest(activity, client, token);
        client.post("http://127.0.0.1:" + server.getAddress().getPort() + "/app", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                throw new AssertionError(error);
            }
        });
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    @Test
    public void appInfoIsSentWithTheAppsHeaders() {
        AppUtils.setStringPref(activity, "USER_AGENT", "RingtonesAgent/1");
        AppUtils.setStringPref(activity, Constants.fcmTokenKey, "fcm-123");
        send(false, AppInfoBuilder.buildAppInfo(activity));

        assertEquals("RingtonesAgent/1", headers.getFirst("User-Agent"));
        assertEquals(activity.getPackageName(), headers.getFirst(config.getPackageKey()));
        assertEquals(AppUtils.getUserId(activity), headers.getFirst(config.getUserAgentKey()));
        assertEquals("1", headers.getFirst(config.getFlagKey()));
        assertFalse(headers.getFirst(config.getApiKeyName()).isEmpty());

        Map<String, String> fields = form(body);
        assertEquals(activity.getString(R.string.app_name) + "(" + activity.getPackageName() + ")",
                fields.get(config.getAppNameKey()));
        assertEquals("1.0", fields.get(config.getPlatformKey()));
        assertEquals("1", fields.get(config.getVersionCodeKey()));
        assertEquals(AppUtils.getUserId(activity), fields.get(config.getDeviceIdKey()));
        assertEquals("fcm-123", fields.get(config.getFcmKey()));
    }

    @Test
    public void withoutAStoredFcmTokenItsFieldIsEmpty() {
        assertEquals("", form(AppInfoBuilder.buildAppInfo(activity).toString()).get(config.getFcmKey()));
    }

    @Test
    public void theTokenHeaderNeedsBothTheAskAndAStoredToken() {
        send(true, null);
        assertNull(headers.getFirst(config.getTokenKey()));

        AppUtils.setStringPref(activity, "token", "secret-token");
        send(false, null);
        assertNull(headers.getFirst(config.getTokenKey()));

        send(true, null);
        assertEquals("secret-token", headers.getFirst(config.getTokenKey()));
    }
}
