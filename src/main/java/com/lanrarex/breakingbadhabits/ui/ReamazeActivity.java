package com.lanrarex.breakingbadhabits.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrarex.breakingbadhabits.R;

/**
 * Live chat with the habit experts: the support center (with its chat) of the brand given as extra "brand",
 * shown in a web view.
 */
public class ReamazeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reamaze);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://" + getIntent().getStringExtra("brand") + ".reamaze.com");
    }
}
