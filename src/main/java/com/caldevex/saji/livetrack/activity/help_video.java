/*
 * Shows a help video page in a WebView when a connected network is present, or a short error toast
 * otherwise; nothing is loaded in the offline case.
 */
package com.caldevex.saji.livetrack.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.caldevex.saji.livetrack.R;

public class help_video extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_video);

        WebView webview = (WebView)findViewById(R.id.webview);
        if(isNetworkAvailable()) {
            // A WebViewClient keeps page navigation inside this WebView instead of handing links
            // to an external browser, and the WebChromeClient handles browser UI events for the
            // page.
            webview.setWebViewClient(new WebViewClient());
            webview.setWebChromeClient(new WebChromeClient());
            webview.loadUrl("https://vimeo.com/245693134");
        } else {
            Toast.makeText(help_video.this,"Network Error, Please try again !",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs both an active network and a connected state before returning true.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
