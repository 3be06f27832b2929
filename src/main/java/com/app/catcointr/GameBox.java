/*
 * Opens one of five bundled HTML games from the app's assets in a full WebView, chosen by the
 * string extra "id" with values "1" through "5".
 */
package com.app.catcointr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class GameBox extends AppCompatActivity {

    WebView webView;
    String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_box);

        // The intent must carry extras that include "id". Any value other than "1" to "5" leaves
        // the WebView blank.
        id = getIntent().getExtras().getString("id");

        webView = findViewById(R.id.webView);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // Each id is tested with its own if rather than else-if. Because the values are distinct,
        // at most one page loads.
        if (id.equals("1")){
            webView.loadUrl("file:///android_asset/csnake/index.html");

        }
        if (id.equals("2")){
            webView.loadUrl("file:///android_asset/hetrix/index.html");

        }
        if (id.equals("3")){
            webView.loadUrl("file:///android_asset/pacman/index.html");

        }
        if (id.equals("4")){
            webView.loadUrl("file:///android_asset/xor/index.html");

        }
        if (id.equals("5")){
            webView.loadUrl("file:///android_asset/yirmikirksekiz/index.html");

        }

    }
}
