/*
 * Reads the "urlInfo" extra and hands it to whichever app handles ACTION_VIEW for that URI,
 * leaving this activity open underneath.
 */
package com.selrobex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.npc_app.R;

public class WebBrowserActivity extends Activity {
    public String url;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        WebView webView = (WebView) this.findViewById(R.id.webView);
        // The intent must carry extras, since getString is called on the returned Bundle.
        this.url =  getIntent().getExtras().getString("urlInfo");

        Uri uri = Uri.parse(this.url);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
