/*
 * Checks under Robolectric that WebActivity opens the Netman address given in its intent, and that
 * its WebViewClient and DownloadListener route each kind of link on the Netman page. A
 * NetmanStandIn is started on a data file, and the test reads the served page over HTTP and
 * collects its anchors in page order. It then replays on the client the calls a WebView would
 * make. The steps share one activity and one ShadowWebView, so each "last loaded" assertion
 * depends on the steps before it. The Netman is stopped partway so that the final error case has
 * no server, and the @After hook stops it only if it is still running.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import host.NetmanStandIn;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

// Robolectric's WebView loads no pages: the test fetches the Netman page itself and calls the app's
// WebViewClient and DownloadListener as the WebView would for what the page holds.
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Set at the start of the test and nulled once the test stops it itself, so stop() never stops
     * it a second time.
     */
    private NetmanStandIn netman;

    @After
    public void stop() {
        if (netman != null) {
            netman.stop();
        }
    }

    /**
     * Builds a GET request with a gesture, no headers and no redirect. mainFrame tells the client
     * whether a failure concerns the page itself or only one of its resources, and the error cases
     * below rely on that difference.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void showsTheNetmanPageFollowsItsLinksAndHandsOffMailAndDownloads() throws Exception {
        netman = new NetmanStandIn("stubs/host/data/netman.txt");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("NetmanAdress", "127.0.0.1");
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        WebView view = screen.webView;
        ShadowWebView shadow = shadowOf(view);
        String home = "http://127.0.0.1:23231/";
        assertEquals(home, shadow.getLastLoadedUrl());

        HttpURLConnection page = (HttpURLConnection) new URL(home).openConnection();
        List<String> links = new ArrayList<>();
        Matcher href = Pattern.compile("<a href=\"([^\"]*)\"").matcher(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (href.find()) {
            links.add(href.group(1).startsWith("/") ? home + href.group(1).substring(1) : href.group(1));
        }
        // version, log (download), mail
        WebViewClient client = shadow.getWebViewClient();

        // An http link loads in place
        assertTrue(client.shouldOverrideUrlLoading(view, request(links.get(0), true)));
        // True means the client handled the URL itself; for an http link it loads the link into
        // the same view, so the last loaded URL becomes that link.
        assertEquals(links.get(0), shadow.getLastLoadedUrl());

        // mailto: goes to a mail app
        assertTrue(client.shouldOverrideUrlLoading(view, request(links.get(2), true)));
        // The mailto link is not loaded; the client starts an activity instead, which is read back
        // from the shadow's queue of started intents.
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(links.get(2), mail.getDataString());

        // A missing or unreachable icon of the page leaves the page shown
        client.onReceivedHttpError(view, request(home + "favicon.ico", false), new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", Map.of(), null));
        client.onReceivedError(view, request(home + "logo.png", false), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // No loadData call has happened yet, so null here shows that both subresource errors were
        // ignored, and the view still holds the first link.
        assertNull(shadow.getLastLoadData());
        assertEquals(links.get(0), shadow.getLastLoadedUrl());

        // A page the Netman does not have: HTTP error -> inline error page
        String missing = home + "missing.html";
        client.onReceivedHttpError(view, request(missing, true), new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", Map.of(), null));
        // A main-frame HTTP error replaces the view with inline data, and that data holds a link
        // to the failed URL.
        assertTrue(shadow.getLastLoadData().data.contains("<a href=\"" + missing + "\">"));

        // No answer at all (Netman gone) -> load error -> inline error page
        netman.stop();
        // Nulled so that stop() in @After skips it; the WebResourceError below is built by hand,
        // because no WebView makes a real request here.
        netman = null;
        client.onReceivedError(view, request(home, true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // The inline page links to home, the URL of the failed main-frame request.
        assertTrue(shadow.getLastLoadData().data.contains("<a href=\"" + home + "\">"));

        // A download goes to the browser screen (SDK 29 and later), which hands the URL on
        shadow.getDownloadListener().onDownloadStart(links.get(1), "WebView", "attachment", "text/plain", 0);
        // The listener does not fetch the file itself; it starts an intent that names
        // WebBrowserActivity by component.
        Intent toBrowser = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), toBrowser.getComponent().getClassName());
        // The browser screen is built from that same intent, so the check covers its handing the
        // URL on as ACTION_VIEW during setup.
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, toBrowser).setup().get();
        Intent viewIntent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewIntent.getAction());
        assertEquals(links.get(1), viewIntent.getDataString());
    }
}
