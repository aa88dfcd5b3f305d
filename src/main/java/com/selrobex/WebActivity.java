/*
 * Opens the netman web interface in a WebView: reads "NetmanAdress" from the intent extras, builds
 * the http URL on port 23231 and loads it. NetmanWebViewClient handles page navigation and
 * WebDownloadListener handles downloads, each given this activity. It also logs whether
 * capture.pcap exists in the app's files directory. onPause calls finish(), so leaving the screen
 * ends the activity.
 */
package com.selrobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;

import com.npc_app.R;

import java.io.File;

import app.activation.NetmanWebViewClient;
import app.activation.WebDownloadListener;

public class WebActivity extends Activity {
    public WebView webView = null;
    public String netmanAddress;

    public WebActivity activity = null;
    public Context context = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Log.d("WebView", "WebActivity onCreate");
        activity = this;

        this.webView = (WebView) this.findViewById(R.id.webview);
        // Creates a WebView in code if the layout has no view with this id.
        if (this.webView == null) {
            this.webView= new WebView(activity);
        }

        Intent i= this.getIntent();
        Bundle b = i.getExtras();
        // The launching intent must carry extras, since getString is called on the returned
        // Bundle.
        this.netmanAddress = b.getString("NetmanAdress");

        this.context = this.webView.getContext();
        this.webView.setWebViewClient(new NetmanWebViewClient(this));
        this.webView.setDownloadListener(new WebDownloadListener(this));


        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(getFilesDir()+"","capture.pcap");
        file.exists();
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        file = new File(getFilesDir()+"","capture.pcap");
        // Writes the capture.pcap existence check to the log as true or false.
        Log.d("TestExternalStorage", "" + file.exists());

        this.webView.getSettings().setSupportMultipleWindows(false);
        // Scripts may open windows without a user gesture, while multiple-window support stays
        // off.
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setDisplayZoomControls(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setLoadWithOverviewMode(false);
        this.webView.getSettings().setUseWideViewPort(false);
        i = this.getIntent();
        b = i.getExtras();
        this.netmanAddress = b.getString("NetmanAdress");
        String url;
        url = "http://"+this.netmanAddress+":23231/";
        this.webView.loadUrl(url);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Finishing here means that returning to the app starts a new WebActivity, which reloads
        // the page.
        this.finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
