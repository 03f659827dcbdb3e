/*
 * Shows a web page full screen inside the fragment stack by loading the "url" argument into a
 * WebView with JavaScript and DOM storage enabled. Opening it posts TabLayoutChangeEvent(false) on
 * the default EventBus. A WebViewClient reroutes in-page navigation: upload, PDF and DOC links go
 * through a document viewer address, mailto links open an email chooser through openMailBox, tel
 * links open the dialer, and anything else loads in place. A WebChromeClient drives the progress
 * bar, and the cross button pops the fragment.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;

import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class FullScreenBrowserFragment extends ChildStackFragment {
    public static final String TAG = "Browser";
    @BindView(R.id.webView)
    WebView myWebView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Starts empty and is replaced by the "url" argument; each time a page finishes loading,
     * onPageFinished overwrites it with the address that was actually loaded.
     */
    String url = "";
    @BindView(R.id.crossBtn)
    ImageView crossBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fullscreen_browser, container, false);
        ButterKnife.bind(this, rootView);

        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null when the "url" key is absent, and that null is what
            // reaches loadUrl below.
            url = bundle.getString("url");
        }

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setLoadsImagesAutomatically(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.loadUrl(url);

        myWebView.setWebViewClient(new WebViewClient() {

            // Every branch ends by returning true, so the WebView never follows the link on its
            // own. Each branch decides where the link goes, and ordinary pages are reloaded
            // through loadUrl on the same view. The checks are plain substring tests, so an
            // address with ".pdf" anywhere in it, even inside a query string, takes the document
            // viewer branch.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Check if url is an uploaded file or document
                if (url.contains("wp-content/uploads") || url.contains(".pdf") || url.contains(".doc")) {
                    // If so - let google docs viewer open it
                    view.loadUrl("https://docs.google.com/viewer?url=" + url);
                    Log.i("url google", "url is " + url);
                } else if (url.startsWith("mailto:")) {
                    MailTo mt = MailTo.parse(url);
                    Log.i("test", "mail  " + mt.getTo());
                    openMailBox(mt.getTo());
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL only fills in the number in a dialer without placing the call;
                    // the catch keeps the page usable on devices that have no app for this intent.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.i(TAG, "no dialer for " + url);
                    }
                } else {
                    //load all other pages normally
                    view.loadUrl(url);
                    Log.i("url", "url is " + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "on page start");

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The qualified this assigns the fragment's field rather than the url parameter of
                // this callback.
                FullScreenBrowserFragment.this.url = url;
                Log.i(TAG, "on page finished ");
                progressBar.setProgress(0);
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);

                // At 100 the bar is set back to 0, so a finished load leaves it empty; for
                // example, a progress of 40 shows 40 percent, and 100 shows nothing.
                if (newProgress == 100) {
                    progressBar.setProgress(0);
                }
            }
        });
        return rootView;
    }

    /**
     * Returns only the host part of an absolute address; null input, or any string the URL
     * constructor rejects (such as one with no scheme), gives an empty string.
     */
    public static String getBaseUrl(String url) {
        if (url == null) {
            return "";
        }
        try {
            URL parsedUrl = new URL(url);
            return parsedUrl.getHost();
        } catch (Exception ex) {
            return "";
        }
    }

    @OnClick(R.id.crossBtn)
    void back() {
        pop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds an ACTION_SEND intent addressed to the single given recipient with an empty subject
     * and shows it in a chooser titled "Contact us"; the second setType call replaces the first,
     * so the type sent is message/rfc822.
     */
    public void openMailBox(String email) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Contact us"));
    }

}
