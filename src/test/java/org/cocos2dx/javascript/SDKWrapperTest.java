/*
 * Robolectric tests of SDKWrapper's static helpers, each run against a freshly set-up AppActivity
 * so the wrapper has a live context. Device facts are checked against values the test writes into
 * the shadow settings, package manager, telephony and clipboard. Share, install and store calls
 * are checked through the intents the activity starts, which nextStarted reads one at a time. The
 * network helpers reach local servers through the JVM's HTTP proxy properties.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import ipservices.IpServicesStandIn;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

/** SDKWrapper's static helpers as the game's JS calls them, in the running launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class SDKWrapperTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Pops the next intent the activity started, or null when none is left, so each call checks
     * one start in order.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deviceFacts() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // The serial number reported is the ANDROID_ID from secure settings.
        assertEquals("a1b2c3d4", SDKWrapper.getSerialNumber());
        assertEquals("com.master.legendmaster", SDKWrapper.getPackageName());
        assertEquals("1.0.0", SDKWrapper.getVersion());
        assertEquals(1, SDKWrapper.getVersionCode());
        assertEquals("0", SDKWrapper.getIsDebug());
        // getIsDebug reads the debuggable flag at each call, so setting the flag flips the result
        // to 1.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("1", SDKWrapper.getIsDebug());

        assertFalse(SDKWrapper.isGooglePlayInstalled());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the Play Store package in the shadow package manager is what makes
        // isGooglePlayInstalled true.
        shadowOf(activity.getPackageManager()).installPackage(store);
        assertTrue(SDKWrapper.isGooglePlayInstalled());

        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkCountryIso("fr");
        assertEquals("fr", SDKWrapper.getCountryZipCode());
        shadowOf(telephony).setNetworkCountryIso("");
        // An empty network country falls back to US.
        assertEquals("US", SDKWrapper.getCountryZipCode());

        SDKWrapper.login("google");
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("test:");
        // The login call is checked only by its last log entry under the test: tag.
        assertEquals("test:wrapper login", logged.get(logged.size() - 1).msg);
    }

    @Test
    public void intentShareSendsTextAndAnImageFromTheFilesDir() throws Exception {
        Files.write(new File(activity.getFilesDir(), "shot.png").toPath(), new byte[]{1, 2, 3});
        // Shares the title as subject and the content as text, with an image named relative to the
        // files folder.
        SDKWrapper.intentShare(1, "{\"title\":\"Join me\",\"content\":\"Play now\"}", "/shot.png");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play now", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", send.getType());
        // The image goes out as a content URI from the app's file provider, under its files path.
        Uri shared = Uri.parse("content://com.master.legendmaster.fileprovider/files/shot.png");
        assertEquals(shared, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Android 7.0 (API 24) already refuses file URIs in intents.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to API 24 for one call and restored in finally, to check that a content
        // URI is still used there.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            SDKWrapper.intentShare(1, "{\"title\":\"Join me\",\"content\":\"Play now\"}", "/shot.png");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shared, send.getParcelableExtra(Intent.EXTRA_STREAM));

        SDKWrapper.intentShare(1, "{\"title\":\"Join me\",\"content\":\"Play now\"}", "/missing.png");
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Without the file, the share falls back to plain text with no stream.
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        SDKWrapper.intentShare(1, "{\"title\":\"Join me\",\"content\":\"\"}", "/shot.png");
        SDKWrapper.intentShare(1, "not json", "/shot.png");
        // Empty content and text that isn't JSON both start nothing, so no started intent is left
        // to read.
        assertNull(nextStarted());
    }

    @Test
    public void installApkViewsTheDownloadedApkThroughTheUpgradeProvider() {
        String downPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";
        // Downloads live in the Download folder of external storage, and getApkFile joins a name
        // onto that folder.
        assertEquals(downPath, SDKWrapper.getDownPath());
        assertEquals(new File(downPath, "game.apk"), SDKWrapper.getApkFile("game.apk"));

        SDKWrapper.installApk("game.apk");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The APK is opened through the upgrade provider's download path rather than as a file
        // URI.
        assertEquals(Uri.parse("content://com.master.legendmaster.Upgradeprovider/download/game.apk"), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The read grant lets the installer open the provider's URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void openMarketPageOpensTheStoreOrTheWebPage() {
        String web = "https://example.com/game";
        SDKWrapper.openMarketPage("google", web);
        // With no store app able to open the market page, the google channel falls back to the web
        // page.
        assertEquals(Uri.parse(web), nextStarted().getData());

        Uri storePage = Uri.parse("market://details?id=com.master.legendmaster");
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // Registering a Play Store activity for the market intent makes the store page resolvable.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, storePage).setPackage("com.android.vending"), storeApp);
        SDKWrapper.openMarketPage("google", web);
        Intent store = nextStarted();
        assertEquals(storePage, store.getData());
        assertEquals("com.android.vending", store.getPackage());

        // The web channel opens the web page even when the store could handle the link.
        SDKWrapper.openMarketPage("web", web);
        assertEquals(Uri.parse(web), nextStarted().getData());
    }

    @Test
    public void clipboardContent() {
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", SDKWrapper.getClipboardContent());
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("code", "INVITE42"));
        assertEquals("INVITE42", SDKWrapper.getClipboardContent());
    }

    @Test
    public void checkFileValidRefusesANameThatLeavesTheFolder() {
        String out = activity.getFilesDir().getPath();
        assertTrue(SDKWrapper.checkFileValid(out, "res/a.png"));
        // A name whose .. segments climb above the folder is refused.
        assertFalse(SDKWrapper.checkFileValid(out, "../../lib/evil.so"));
    }

    @Test
    public void addressesAndLocations() throws Exception {
        assertEquals("192.168.0.255", SDKWrapper.intToIp(0xFF00A8C0));
        // Empty on a host without a suitable interface; otherwise it must be a non-loopback IPv4
        // address that belongs to one of the host's interfaces.
        String local = SDKWrapper.getLocalIpAddress();
        if (!local.isEmpty()) {
            InetAddress address = InetAddress.getByName(local);
            assertTrue(address instanceof Inet4Address && !address.isLoopbackAddress());
            assertTrue(NetworkInterface.getByInetAddress(address) != null);
        }

        IpServicesStandIn services = new IpServicesStandIn();
        // Routes the JVM's plain HTTP requests to the local services on their loopback port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(services.getPort()));
        try {
            assertEquals("127.0.0.1", SDKWrapper.GetNetIp());
            // Ip2Location joins city, region and country with commas, and gives null for an
            // address the service doesn't know.
            assertEquals("Toronto,Ontario,Canada", SDKWrapper.Ip2Location("203.0.113.7"));
            assertNull(SDKWrapper.Ip2Location("192.0.2.1"));

            // On a mobile network getIP gives the local address; on none, nothing.
            assertEquals(local, SDKWrapper.getIP());
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE,
                            0, true, NetworkInfo.State.DISCONNECTED));
            assertEquals("", SDKWrapper.getIP());
            // A WiFi-only device has no mobile network at all.
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            assertEquals("", SDKWrapper.getIP());

            // A page too short to hold the address, or one with other text where the address stands, gives none.
            for (String page : List.of("<html>Your IP address: 127.0.0.1</html>", "<p>Your IP address is below</p>\n".repeat(15))) {
                // Each page gets its own one-shot server on a fresh port. The second page is 15
                // repetitions of one line: long enough, but with words where the address would
                // stand.
                System.setProperty("http.proxyPort", String.valueOf(serveOnce(page).getLocalPort()));
                assertNull(SDKWrapper.GetNetIp());
            }
        } finally {
            // Cleared in finally so that HTTP calls in later tests aren't sent to a stopped port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            services.stop();
        }
    }

    /** A web server on 127.0.0.1 that answers one request with the given page. */
    private static ServerSocket serveOnce(String page) throws IOException {
        // Port 0 picks any free port, a backlog of 1 suits the single client, and binding to
        // loopback keeps the server local.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Try-with-resources closes both the client and the server after the one answer, so
            // the port serves only once.
            try (ServerSocket closing = server; Socket client = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // The request is read up to its blank line before the answer is written.
                while (!request.readLine().isEmpty()) {
                    // read up to the end of the headers
                }
                // Connection: close with no length tells the client that the page ends when the
                // socket closes.
                client.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n" + page).getBytes());
            } catch (IOException e) {
                // the test then sees no page
            }
        }).start();
        return server;
    }
}
