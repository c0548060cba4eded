/*
 * Robolectric tests of the splash screen, which shows the app name and then opens ActivityMenu
 * exactly once. With ON_OFF_ADS left at "0" it waits three seconds on the main looper. The serve
 * helper switches ON_OFF_ADS to "1" and points URL_DATA at a local HTTP server, so the splash
 * fetches an "Ads" JSON array and copies each entry into SettingsAlien's static fields. Those
 * fields are shared by every test, so tearDown resets the switch and stops the server after each
 * one.
 */
package com.selleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Splash_screenTest {

    /**
     * Set only by serve, so it stays null in tests that make no request, hence the null check in
     * tearDown.
     */
    private HttpServer server;
    /**
     * Counts every request the server handles, so the offline test can show that none was made.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @After
    public void tearDown() {
        // Left at "1", the next test that does not call serve would try to fetch from a stopped
        // server.
        SettingsAlien.ON_OFF_ADS = "0";
        if (server != null) server.stop(0);
    }

    @Test
    public void showsAppNameThenOpensMenuAfterThreeSeconds() {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).create().get();
        assertEquals(BuildConfig.APPNAME, ((TextView) splash.findViewById(R.id.appname)).getText().toString());

        // Advancing the paused main looper by 2999 ms, one short of the delay, must start nothing;
        // the last millisecond then fires the launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertMenuStartedOnce(splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lastOfTwoEntriesWinsAndMenuOpensOnce() throws Exception {
        // Both entries carry different values, so the asserts show that fields from the second
        // overwrite the first while the menu still opens only once.
        serve(200, "{\"Ads\":[" + entry("first", true, 5) + "," + entry("second", false, 7) + "]}");
        Splash_screen splash = Robolectric.setupActivity(Splash_screen.class);
        waitForMenu(splash);

        assertEquals("second", SettingsAlien.STATUS_APP);
        assertEquals("second", SettingsAlien.HIGH_PAYING_KEYWORD5);
        assertEquals(false, SettingsAlien.ENABLE_BANNER_MAINACTIVITY);
        assertEquals(7, SettingsAlien.INTERVAL);
        assertMenuStartedOnce(splash);
    }

    @Test
    public void entryMissingAKeyStillOpensMenuWithFieldsReadBeforeIt() throws Exception {
        // Cleared first so the asserts cannot pass on values left by an earlier test.
        SettingsAlien.SELECT_MAIN_ADS = "";
        SettingsAlien.MAIN_ADS_BANNER = "";
        // Renaming main_ads_banner leaves select_main_ads, which is read before it, set to
        // "partial", while MAIN_ADS_BANNER keeps its cleared value.
        serve(200, "{\"Ads\":[" + entry("partial", true, 3).replace("\"main_ads_banner\"", "\"renamed\"") + "]}");
        Splash_screen splash = Robolectric.setupActivity(Splash_screen.class);
        waitForMenu(splash);

        assertEquals("partial", SettingsAlien.SELECT_MAIN_ADS);
        assertEquals("", SettingsAlien.MAIN_ADS_BANNER);
        assertMenuStartedOnce(splash);
    }

    @Test
    public void serverErrorOpensMenuAndShowsErrorToast() throws Exception {
        serve(500, "down");
        Splash_screen splash = Robolectric.setupActivity(Splash_screen.class);
        waitForMenu(splash);

        // A 500 response must still lead to the menu; the toast is checked only for its "Error"
        // prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertMenuStartedOnce(splash);
    }

    @Test
    public void offlineOpensMenuWithoutRequest() throws Exception {
        serve(200, "{\"Ads\":[]}");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash_screen splash = Robolectric.setupActivity(Splash_screen.class);

        // Asserted right after setup with no waiting, so the offline path starts the menu without
        // the three-second delay.
        assertMenuStartedOnce(splash);
        // Gives any stray background request time to reach the server before the counter is
        // checked.
        Thread.sleep(200);
        assertEquals(0, requests.get());
    }

    private void serve(int status, String body) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below for URL_DATA.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same status and body, with the content length set to the UTF-8 byte
        // count.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set after start so that the URL carries the port that was actually bound.
        SettingsAlien.ON_OFF_ADS = "1";
        SettingsAlien.URL_DATA = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads.json";
    }

    /**
     * Builds one JSON entry in which every string key gets text, the three boolean keys get flag,
     * and interval_intertitial gets interval. For example, entry("a", true, 3) starts
     * {"status_app":"a", and ends "interval_intertitial":3}.
     */
    private static String entry(String text, boolean flag, int interval) {
        StringBuilder json = new StringBuilder("{");
        for (String key : new String[]{"status_app", "link_redirect", "select_main_ads", "select_backup_ads",
                "main_ads_banner", "admob_banner_collapse", "main_ads_intertitial",
                "main_native_ads_Admob_or_applovin", "backup_ads_banner", "backup_ads_intertitial",
                "backup_native_ads_Admob_or_applovin", "initialize_sdk", "initialize_sdk_backup_ads",
                "high_paying_keyword_1", "high_paying_keyword_2", "high_paying_keyword_3",
                "high_paying_keyword_4", "high_paying_keyword_5"}) {
            // Each string pair ends with a comma, which stays valid because the boolean keys are
            // always appended after it.
            json.append('"').append(key).append("\":\"").append(text).append("\",");
        }
        return json.append("\"enable_banner_mainactivity\":").append(flag)
                .append(",\"native_banner_mainactivity\":").append(flag)
                .append(",\"ringtone_setting\":").append(flag)
                .append(",\"interval_intertitial\":").append(interval).append('}').toString();
    }

    private static void waitForMenu(Splash_screen splash) throws InterruptedException {
        // Polls wall-clock time because the HTTP exchange uses a real socket. Each pass sleeps 20
        // ms and then idles the main looper so posted work runs. After ten seconds it gives up and
        // leaves assertMenuStartedOnce to fail.
        long end = System.currentTimeMillis() + 10000;
        // peek does not consume the intent, so assertMenuStartedOnce can still read it afterwards.
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertMenuStartedOnce(Splash_screen splash) {
        // get consumes the intent, so the second get returning null proves that only one activity
        // was started.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ActivityMenu.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
