/*
 * Keeps navigation of the in-app web page inside its WebView and replaces a page that fails to
 * load with a German HTML notice that shows the failed address as a link. Both error callbacks act
 * only for the main frame and load their notice with loadData, so the notice takes the place of
 * the failed page. The network error lists two possible causes, the HTTP error only the second.
 * Link handling passes mailto links to a mail app through ACTION_SENDTO and loads every other
 * address in the same view.
 */
package app.activation;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrobex.WebActivity;

public final class NetmanWebViewClient extends WebViewClient {
    public final WebActivity activity;

    public NetmanWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a failed page replaces what is shown; a failed image, icon or other part of it does not.
        if (!request.isForMainFrame()) {
            return;
        }
        String errorText = "<html><body>" +
        "<h3>Seite <a href=\"" + request.getUrl() + "\">" + request.getUrl() + "</a> kann nicht gefunden werden</h3>" +
        "<p>M&ouml;gliche Ursachen:</p>" +
        "<p><ul>" +
        "<li>Sie verwenden keinen Acme Netzwerkmanager f&uuml;r Livestream</li>" +
        "<li>Ihr Acme Netzwerkmanager f&uuml;r Livestream ist nicht auf dem aktuellsten Stand</li>" +
        "</ul></p>" +
        "</body></html>";

        Log.e("WebView", "WebView onReceivedError " + error.getDescription());
        view.loadData(errorText, "text/html", "UTF-8");
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only a failed page replaces what is shown; a failed image, icon or other part of it does not.
        if (!request.isForMainFrame()) {
            return;
        }
        String errorText = "<html><body>" +
        "<h3>Seite <a href=\"" + request.getUrl() + "\">" + request.getUrl() + "</a> kann nicht gefunden werden</h3>" +
        "<p>M&ouml;gliche Ursachen:</p>" +
        "<p><ul>" +
        "<li>Ihr Acme Netzwerkmanager f&uuml;r Livestream ist nicht auf dem aktuellsten Stand</li>" +
        "</ul></p>" +
        "</body></html>";

        Log.e("WebView", "WebView onReceivedHttpError");
        view.loadData(errorText, "text/html", "UTF-8");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = null;
        if (url.startsWith("mailto:")) {
            intent = new Intent(Intent.ACTION_SENDTO);
        } else if (url.startsWith("http:")) {
            // http links stay inside the WebView
        }

        if (intent != null) {
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }

        // Returning true tells the WebView that the link is handled here; the loadUrl call above
        // does the loading, so the page is loaded once.
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
        // The newer callback passes the request's address to the String overload, so both paths
        // decide the same way; that overload's result is not used because both return true.
        shouldOverrideUrlLoading(view, url.getUrl().toString());
        return true;
    }
}
