/*
 * Shows an in-app web browser: fragment arguments supply a title, start address and bottom-bar
 * flag, the WebView loads the address, and link taps are routed so documents open through the
 * Google Docs viewer, mailto links open an email chooser and tel links open the dialer. Each
 * finished page updates the stored address, the host label and the dimming of the history arrows,
 * which the arrow click handlers check before navigating. A device icon reflects the stored
 * battery level and connection flag, and is redrawn on service state changes only while registered
 * between onResume and onPause.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;

import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives connection-state callbacks as a ConnectionStateInterface; onServiceStateChanged is the
 * one that redraws the device icon.
 */
public class BrowserFragment extends ChildStackFragment implements ConnectionStateInterface{


    public final static String TAG = "Browser";

    @BindView(R.id.webSiteName)
    LatoRegularTextView webSiteUrl;
    @BindView(R.id.appName)LatoBoldTextView appName;
    @BindView(R.id.voltsText)
    LatoHeavyTextView voltsText;
    @BindView(R.id.voltsLayout)LinearLayout voltsLayout;
    @BindView(R.id.remoteIcon)
    ImageView remoteIcon;
    @BindView(R.id.webView)
    WebView myWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;
    @BindView(R.id.rightArrow)ImageView rightArrow;
    @BindView(R.id.leftArrow)ImageView leftArrow;
    /**
     * Address of the page shown: set from the arguments, replaced by each finished page's address,
     * and sent by share(); it stays empty when no arguments are given.
     */
    String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_fragment, container, false);
        // Binding must come before any use of the annotated fields below, which are all null until
        // then.
        ButterKnife.bind(this, view);
        // The host label is hidden here, though its text is still kept current on every finished
        // page.
        webSiteUrl.setVisibility(View.GONE);
        // Posts a TabLayoutChangeEvent(false) on the default EventBus for whichever subscribers
        // are registered.
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        Bundle bundle = getArguments();
        if(bundle != null){
            appName.setText(bundle.getString("appName"));
            url = bundle.getString("url");
            webSiteUrl.setText(getBaseUrl(url));
            // A missing hideBottomBar key defaults to false, so the bottom bar stays visible.
            boolean hideBottomBar = bundle.getBoolean("hideBottomBar",false);
            bottomBar.setVisibility(hideBottomBar ? View.GONE : View.VISIBLE);
        }
        progressBar.setProgress(0);
        // The first icon comes from the last stored battery level and the registrar's current
        // connection flag, before any state callback arrives.
        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()),
                ServiceCallbackRegistrar.getInstance().isConnected()));
        int presetLevel = Utilities.getTotalVolts(getActivity());
        // Concatenating with an empty string hands setText a String whatever type withSuffix
        // returns.
        voltsText.setText(Utilities.withSuffix(presetLevel)+"");

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setLoadsImagesAutomatically(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.loadUrl(url);
        myWebView.setWebViewClient(new WebViewClient() {
            // Every tap is handled here and returns true, so the WebView never follows a link by
            // itself: documents are re-requested through the viewer prefix, mailto and tel links
            // go to other apps, and everything else is loaded explicitly with view.loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // documents are shown through the Google Docs viewer
                if(url.contains("wp-content/uploads") ||url.contains(".pdf")||url.contains(".doc")){
                    // Because this document test runs before the mailto and tel checks, any
                    // address containing .pdf, .doc or wp-content/uploads goes to the viewer with
                    // the whole address appended after url=.
                    String gViewPdf = "https://docs.google.com/viewer?url=";
                    view.loadUrl(gViewPdf + url);
                    Log.i("url google","url is " +url );
                }
                else if (url.startsWith("mailto:")) {
                    // MailTo.parse reads the recipient from the mailto address, and only that
                    // recipient is passed to openMailBox.
                    MailTo mailTo = MailTo.parse(url);
                    Log.i("test","mail  " +mailTo.getTo() );
                    openMailBox(mailTo.getTo());
                }else if(url.startsWith("tel:")){
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing a
                    // call; when no app handles it, the exception is caught and only logged, and
                    // the page stays as it was.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.i(TAG, "no dialer for " + url);
                    }
                }else {
                    view.loadUrl(url);
                    Log.i("url","url is " +url );
                }

                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "on page start");

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                    // Storing the finished address makes share() send the page now shown rather
                    // than the start address, including after back and forward moves.
                    BrowserFragment.this.url = url;
                    Log.i(TAG, "on page finished ");
                progressBar.setProgress(0);
                    webSiteUrl.setText(getBaseUrl(url));
                    // Alpha 1 marks available history and 0.6 marks none; leftArrow() and
                    // rightArrow() compare against exactly 0.6f, so these values must stay in
                    // step.
                    if (myWebView.canGoBack()) {
                        leftArrow.setAlpha(1f);
                    }else{
                        leftArrow.setAlpha(0.6f);
                    }
                    if (myWebView.canGoForward()) {
                        rightArrow.setAlpha(1f);
                    }else{
                        rightArrow.setAlpha(0.6f);
                    }


            }
        });

        myWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar follows load progress but is reset to 0 at 100, so a fully loaded page
                // shows an empty bar; onPageFinished resets it as well.
                progressBar.setProgress(progress);
                if(progress == 100){
                    progressBar.setProgress(0);
                }
            }
        });

        return view;
    }

    @OnClick(R.id.voltsLayout)
    void openVolts(){
    }
    @OnClick(R.id.share)
    void share(){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        // Shares url, the last finished page's address, as plain text through ACTION_SEND.
        i.putExtra(Intent.EXTRA_TEXT, url);
        i.setType("text/plain");
        startActivity(i);
    }
    /**
     * Returns only the host part of an address, dropping scheme, path and query; null gives an
     * empty string, and so does any parse failure, such as a missing or unknown scheme.
     */
    public static String getBaseUrl(String url){
        if(url == null)return "";
        try {
            URL urlClass = new URL(url);
            url = urlClass.getHost();
        } catch (Exception e) {
            url = "";
        }
        return url;
    }

    /**
     * The hosting activity must implement FragmentHostInterface, or this cast throws
     * ClassCastException.
     */
    @OnClick({R.id.remoteIcon})
    void remoteClicked(){
        ((FragmentHostInterface)getActivity()).showHideRemote();
    }

    @OnClick(R.id.back)
    void back(){
        pop();
    }
    @OnClick(R.id.leftArrow)
    void leftArrow(){
        // a dimmed arrow means there is no history to go to
        if(leftArrow.getAlpha() == .6f)return;
        // canGoBack is checked as well because the alpha only changes when a page finishes, so
        // both checks must pass before goBack runs.
        if(myWebView.canGoBack()){
            myWebView.goBack();
        }
    }
    @OnClick(R.id.rightArrow)
    void rightArrow(){
        // Same two-step check as leftArrow(), applied to forward history.
        if(rightArrow.getAlpha() == .6f)return;
        if(myWebView.canGoForward()){
            myWebView.goForward();
        }
    }

    /**
     * Chooses the icon by connection first, then by 20-point bands of the level: a connected level
     * of 45 falls in the 40 to 60 band and shows device_40_perc, 100 shows device_100_battery, and
     * when not connected the level is ignored. Returns early once the fragment is detached.
     */
    private void setBatteryIcon(BatteryLifeChangedEvent e) {
        if(!isAdded())return;
        Log.i(TAG,"in set battery icon");
        int id = 0;
        if(e.isConnected){
            int batteryLevel = e.life;

            // -1 selects device_disconnected; each band check below needs a level of 0 or more, so
            // none of them overrides it.
            if(batteryLevel == -1) {
                id = R.drawable.device_disconnected;
            }
            if(batteryLevel >=0 && batteryLevel <20){
                id = R.drawable.device_0_perc;
            }else if(batteryLevel >=20 && batteryLevel <40){
                id = R.drawable.device_20_perc;
            }else if(batteryLevel >=40 && batteryLevel <60){
                id = R.drawable.device_40_perc;
            }
            else if(batteryLevel >=60 && batteryLevel <80){
                id = R.drawable.device_60_perc;
            }
            else if(batteryLevel >=80 && batteryLevel <100){
                id = R.drawable.device_80_perc;
            }
            else if(batteryLevel ==100){
                id = R.drawable.device_100_battery;
            }
        }else{
            id = R.drawable.device_disconnected_new;
        }
        remoteIcon.setImageResource(id);
    }
    @Override
    public void onAlarmStateChanged(int needsSync, int total, int sent, int reset, byte[] rawData) {

    }
    /**
     * View changes are posted with runOnUiThread; states 5 and 0 redraw the icon from stored
     * values, 3 only logs, and any other value does nothing.
     */
    @Override
    public void onServiceStateChanged(final int newState) {
        if(!isAdded())return;
        // isAdded is checked above when the callback arrives and again inside setBatteryIcon when
        // the posted work runs, since the fragment can be detached in between.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (newState){
                    case 5:
                        Log.i(TAG,"ready in dashboard activity");
                        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()),
                                ServiceCallbackRegistrar.getInstance().isConnected()));
                        break;
                    case 3:
                        Log.i(TAG,"connecting");
                        break;
                    case 0:
                        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()),
                                ServiceCallbackRegistrar.getInstance().isConnected()));
                        break;
                }
            }
        });

    }
    /**
     * Registration here is paired with removal of the same instance in onPause, so this fragment
     * is registered only between onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);

    }

    @Override
    public void onPercentageUpdate(int totalTasks, String percent) {

    }

    @Override
    public void progressBarIndicator(boolean visibility, String msg) {

    }

    @Override
    public void onReadingZapLogData(boolean success, boolean historical) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean success, boolean historical) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean success) {

    }
    /**
     * Builds an ACTION_SEND intent with the single address as recipient and an empty subject,
     * shown through a chooser titled Contact us.
     */
    public void openMailBox(String address){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        // This second setType replaces the first, so the chooser lists apps that accept
        // message/rfc822.
        intent.setType("message/rfc822");

        startActivity(Intent.createChooser(intent, "Contact us"));
    }

}
