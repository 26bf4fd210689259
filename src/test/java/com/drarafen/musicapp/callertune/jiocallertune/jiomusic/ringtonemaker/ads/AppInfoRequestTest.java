/*
 * Checks the headers and form fields of the app-info request by posting it to an HTTP server on a
 * loopback port and reading what that server received. setUp starts the server. Its handler keeps
 * the latest request's headers in the headers field and decodes the form body into the shared form
 * map. send lets AppUtils.populateRequest fill in the client's headers and then posts
 * AppInfoBuilder.buildAppInfo. Because the client is synchronous, the post returns only after the
 * response arrives, and the handler records everything before it responds. So each test can assert
 * right after calling send.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.ads;

import static org.junit.Assert.*;

import android.app.Activity;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.AppUtils;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.Constants;
import com.loopj.android.http.BlackholeHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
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

/** Requests go to a server that the test starts on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoRequestTest {

    private final AdConfig config = new AdConfig();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final Map<String, String> form = new HashMap<>();
    private HttpServer server;
    private Headers headers;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which send reads back. The backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, including the "/app" that send posts to.
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A field with no '=' maps its name to itself, since length - 1 is then 0. The limit
            // of 2 keeps later '=' in the value, so "a=b=c" gives a -> "b=c".
            for (String field : body.split("&")) {
                String[] nameValue = field.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(nameValue[nameValue.length - 1], StandardCharsets.UTF_8));
            }
            // A length of -1 sends no response body, so close alone ends the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so each test gets a fresh server.
        server.stop(0);
    }

    /**
     * The token flag only asks for the token header. The second test shows that the header also
     * needs a stored "token" preference.
     */
    private void send(boolean token) {
        SyncHttpClient client = new SyncHttpClient();
        AppUtils.populateRequest(activity, client, token);
        // The response is thrown away; only what the server recorded is checked.
        client.post("http://127.0.0.1:" + server.getAddress().getPort() + "/app",
                AppInfoBuilder.buildAppInfo(activity), new BlackholeHttpResponseHandler());
    }

    @Test
    public void appInfoIsSentWithTheAppsHeaders() {
        // The stored USER_AGENT preference is expected as the User-Agent header.
        AppUtils.setStringPref(activity, "USER_AGENT", "RingtonesAgent/1");
        AppUtils.setStringPref(activity, Constants.fcmTokenKey, "fcm-123");
        send(false);

        assertEquals("RingtonesAgent/1", headers.getFirst("User-Agent"));
        assertEquals(activity.getPackageName(), headers.getFirst(config.getPackageKey()));
        assertEquals(AppUtils.getUserId(activity), headers.getFirst(config.getUserAgentKey()));
        assertEquals("1", headers.getFirst(config.getFlagKey()));
        assertFalse(headers.getFirst(config.getApiKeyName()).isEmpty());

        // The app-name field is the app label followed by the package name in parentheses.
        assertEquals(activity.getString(R.string.app_name) + "(" + activity.getPackageName() + ")",
                form.get(config.getAppNameKey()));
        // "1.0" and "1" are the default package version name and code that AppUtilsTest also
        // expects.
        assertEquals("1.0", form.get(config.getPlatformKey()));
        assertEquals("1", form.get(config.getVersionCodeKey()));
        assertEquals(AppUtils.getUserId(activity), form.get(config.getDeviceIdKey()));
        assertEquals("fcm-123", form.get(config.getFcmKey()));
    }

    @Test
    public void theTokenHeaderNeedsBothTheAskAndAStoredToken() {
        // With no FCM token stored, the FCM field is sent as an empty string rather than left out.
        send(true);
        assertNull(headers.getFirst(config.getTokenKey()));
        assertEquals("", form.get(config.getFcmKey()));

        // After a token is stored, the header appears only on the call that passes true.
        AppUtils.setStringPref(activity, "token", "secret-token");
        send(false);
        assertNull(headers.getFirst(config.getTokenKey()));
        send(true);
        assertEquals("secret-token", headers.getFirst(config.getTokenKey()));
    }
}
