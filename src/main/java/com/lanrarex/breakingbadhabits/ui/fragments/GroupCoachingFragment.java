/*
 * Shows a coaching hub screen. Tapping the play icon replaces the placeholder text with an
 * embedded YouTube video in a WebView. Two entries open web pages through outside apps, a third
 * pushes the routines list with showDailyTasks set to true, and back pops this screen.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;

public class GroupCoachingFragment extends ChildStackFragment {
    private static final String TAG = "RoutineGrouped";
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.habitCoachText)
    LatoRegularTextView habitCoachText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_coaching_fragment, container, false);

        ButterKnife.bind(this,view);

        // The WebView starts black, so the blank area shown before play is dark.
        mWebView.setBackgroundColor(Color.parseColor("#000000"));

        return view;
    }

    @OnClick(R.id.play)
    void playClicked() {
        Log.i(TAG, "height is " + Utilities.convertDpToPixel(200, getActivity()));

        habitCoachText.setVisibility(View.GONE);
        play.setVisibility(View.GONE);


        // Returning false keeps every link the page follows inside this WebView instead of handing
        // it to another app.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // The embedded player needs JavaScript; the iframe HTML is loaded as data with no base
        // URL.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadData("<html><body><iframe width=\"420\" height=\"220\" src=\"https://www.youtube.com/embed/leVUsz-zOn8\" frameborder=\"0\" allowfullscreen></iframe></body></html>", "text/html", "utf-8");
    }

    /**
     * Hands the URL to whichever installed app accepts ACTION_VIEW for it; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    private void openUrl(String url) {
        Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(openLink);
    }

    @OnClick(R.id.facebookGroupLayout)
    void facebookLayout() {
        openUrl("https://www.facebook.com/groups/357087821749953/");
    }

    @OnClick(R.id.myCourseLayout)
    void courseLayout() {
        openUrl("https://courses.example/membership-area");
    }

    @OnClick(R.id.myRoutinesLayout)
    void routinesLayout() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showDailyTasks",true);
        push(new RoutineGroupedFragment(),bundle);
    }

    @OnClick(R.id.backBtn)
    void back(){
        pop();
    }

}
