/*
 * Shows one policy or what's-new item in a WebView, using the "name", "id" and optional "content"
 * arguments supplied by PoliciesFragment. When content is present it is loaded directly and the
 * item is marked read on the server, which may return volts to show in a banner. Otherwise the
 * item is fetched by id and its brief content loaded. The WebView stays hidden until a page
 * finishes loading, so no blank frame shows while the HTML renders.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.WhatsNewParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PolicyResponseDetail;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PolicyDetailFragment extends ChildStackFragment {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.title)
    LatoRegularTextView title;

    /**
     * Read by getPolicy and markWhatsNew as a string path value, so it must be set from the
     * arguments before either runs.
     */
    int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_policy_detail, container, false);
        ButterKnife.bind(this, view);

        webView.setVisibility(View.GONE);

        webView.setWebViewClient(new WebViewClient() {


            // Shows the WebView only once loading completes; both load paths depend on this to
            // become visible.
            @Override
            public void onPageFinished(WebView web, String url) {

                webView.setVisibility(View.VISIBLE);

            }

        });

        Bundle bundle = getArguments();

        if(bundle!=null){

            String name = bundle.getString("name");

            id = bundle.getInt("id");

            title.setText(name);

            // A null or empty "content" string picks the fetch path, which is the case for legal
            // rows.
            if(bundle.getString("content")==null || bundle.getString("content").isEmpty()) {

                getPolicy();

            } else {

                String content = bundle.getString("content");

                webView.getSettings().setJavaScriptEnabled(true);

                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                // A transparent background lets the fragment's own background show behind the
                // HTML.
                webView.setBackgroundColor(Color.TRANSPARENT);

                // Only the supplied-content path marks the item read; fetched policies are never
                // marked.
                markWhatsNew();

            }

        }


        return view;

    }

    void markWhatsNew(){

        ApiFactory

                .getInstance()

                .markWhatsNew(String.valueOf(id), new WhatsNewParam(Utilities.getAuthToken(getActivity())),new Callback<ForgetPasswordResult>() {
                    @Override
                    public void success(ForgetPasswordResult response, Response response2) {

                        if(!isAdded())
                            return;

                        // Volts are optional in the reply, and the banner shows only when they are
                        // present.
                        if(response!=null && response.getVolts()!=null){

                            Volts volt = response.getVolts();

                            Utilities.showVoltsBanner(volt.getReason(),volt.getVolts(),getActivity());

                        }

                    }

                    // A failed mark is ignored; the item is already displayed.
                    @Override
                    public void failure(RetrofitError error) {



                    }
                });

    }



    void getPolicy(){

        progressBar.setVisibility(View.VISIBLE);

        ApiFactory

                .getInstance()

                .getSpecificPolicy(String.valueOf(id), new Callback<PolicyResponseDetail>() {
                    @Override
                    public void success(PolicyResponseDetail response, Response response2) {

                        if(!isAdded())
                            return;

                        progressBar.setVisibility(View.GONE);

                        if(response!=null) {

                            // The brief content of the detailed response is what gets rendered as
                            // HTML.
                            String html = response.getBriefContent();

                            webView.getSettings().setJavaScriptEnabled(true);

                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if(!isAdded())
                            return;

                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(getActivity(),getString(R.string.try_again_later),Toast.LENGTH_SHORT).show();

                    }
                });

    }

    @OnClick(R.id.back_arrow) void back(){

        pop();

    }

}
