/*
 * Shows a list of either legal policies or what's-new entries, chosen by the boolean "isLegal"
 * argument, fetched from the API into policiesResponses and drawn by the inner PoliciesAdapter.
 * onCreateView binds views, picks the fetch path and installs a row click listener. Each
 * successful fetch stores the list and calls showListView, which builds a fresh adapter over it.
 * Tapping a row pushes a PolicyDetailFragment with the row's title and id, plus its content for
 * what's-new rows, then clears the row's unread flag so the list redraws without the unread icon.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PoliciesResponse;

import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PoliciesFragment extends ChildStackFragment {

    public static final String TAG = "Policies";
    /**
     * Rows shown by the list, replaced by each successful fetch and indexed by click position; it
     * is the same list object handed to PoliciesAdapter, so positions match.
     */
    List<PoliciesResponse> policiesResponses;

    @BindView(R.id.policiesList)
    ListView policiesList;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Bound to the layout's policyContent view; only the what's-new path sets its text, and the
     * legal path leaves the layout text.
     */
    @BindView(R.id.policyContent)
    LatoRegularTextView title;

    /**
     * Set when the "isLegal" argument is true; the click listener uses it to log analytics for
     * legal rows and to leave out content, so the detail screen fetches it by id.
     */
    boolean isLegalScreen=false;

    /**
     * Recreated by each showListView call; the click listener calls notifyDataSetChanged on it
     * after clearing an unread flag.
     */
    PoliciesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_policies, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();

        // With no arguments neither fetch runs and the list stays empty.
        if(bundle!=null) {

            // getBoolean returns false when the key is absent, so a bundle without "isLegal" loads
            // what's new.
            boolean isLegal = bundle.getBoolean("isLegal");

            if (isLegal) {

                isLegalScreen=true;
                getPolicies();

            } else {

                title.setText(R.string.whats_new);
                getWhatsNew();

            }

        }

        policiesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Bundle bundle = new Bundle();
                // "name" and "id" are read by PolicyDetailFragment for its heading and for
                // fetching or marking the item by id.
                bundle.putString("name", policiesResponses.get(position).getTitle());
                bundle.putInt("id", policiesResponses.get(position).getId());

                if(isLegalScreen) {

                    // Rows without a title are not logged, because the event name is built from
                    // the title.
                    if (policiesResponses.get(position).getTitle() != null) {
                        Bundle b = new Bundle();
                        b.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                        // Whitespace runs are removed from the title, so a title "Terms of Use"
                        // logs the event More_Profile_Help_Legal_TermsofUse_Click, with the
                        // analytics email as a parameter.
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_Help_Legal_"+policiesResponses.get(position).getTitle().replaceAll("\\s+","")+"_Click", b);
                    }

                } else {

                    // Passing content makes PolicyDetailFragment render it directly and mark the
                    // item read on the server; legal rows pass none, so the detail screen fetches
                    // by id instead.
                    bundle.putString("content", policiesResponses.get(position).getContent());

                }

                PolicyDetailFragment policyDetailFragment = new PolicyDetailFragment();

                push(policyDetailFragment, bundle);

                // Clearing the flag locally hides the icon at once; the list is the adapter's own
                // data, so notifyDataSetChanged redraws the row.
                if(policiesResponses.get(position).getUnread()) {

                    policiesResponses.get(position).setUnread(false);
                    adapter.notifyDataSetChanged();

                }

            }
        });


        return view;
    }

    /**
     * Parses the string with Utilities.getDateForHabitGoalString and joins the MMM, dd and yyyy
     * patterns as "MMM dd,yyyy", with no space after the comma.
     */
    public static String getDate(String d) {

        Calendar cal = Utilities.getDateForHabitGoalString(d);

        return DateFormat.format("MMM", cal)+" " + DateFormat.format("dd", cal)+ "," + DateFormat.format("yyyy", cal);

    }

    /**
     * Requests the what's-new list for the "android" platform with the stored auth token, showing
     * the progress bar until either callback arrives.
     */
    void getWhatsNew(){

        progressBar.setVisibility(View.VISIBLE);

        ApiFactory

                .getInstance()

                .getWhatsNew(Utilities.getAuthToken(getActivity()), "android",new Callback<List<PoliciesResponse>>() {
                    @Override
                    public void success(List<PoliciesResponse> response, Response response2) {

                        // The callback can arrive after the fragment is detached; returning early
                        // avoids touching views or a null activity.
                        if(!isAdded())
                            return;

                        progressBar.setVisibility(View.GONE);

                        // A null body leaves the previous list and adapter as they were.
                        if(response!=null) {

                            policiesResponses=response;

                            showListView();

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if(!isAdded())
                            return;

                        progressBar.setVisibility(View.GONE);

                        // Any network or HTTP error only hides the spinner and shows a short retry
                        // toast; the list keeps its old state.
                        Toast.makeText(getActivity(),getString(R.string.try_again_later),Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * Same flow as getWhatsNew, but this request takes no auth token or platform.
     */
    void getPolicies(){

        progressBar.setVisibility(View.VISIBLE);

        ApiFactory

                .getInstance()

                .getPolicies(new Callback<List<PoliciesResponse>>() {
                    @Override
                    public void success(List<PoliciesResponse> response, Response response2) {

                        if(!isAdded())
                            return;

                        progressBar.setVisibility(View.GONE);

                        if(response!=null) {

                            policiesResponses=response;

                            showListView();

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

    /***
     * Show list view of policies
     */
    public void showListView() {

        Log.d(TAG, "Showing list view...");

        // Checked again because this public method can be called from outside the guarded
        // callbacks.
        if(!isAdded())
            return;

        // ArrayAdapter works on the list passed in, so unread flags changed by the click listener
        // show after notifyDataSetChanged.
        adapter = new PoliciesAdapter(getActivity(), R.layout.policies_list_item,policiesResponses);

        // Set the adapter
        policiesList.setAdapter(adapter);


    }

    @OnClick(R.id.back_arrow) void back(){

        pop();

    }

    /**
     * Binds each PoliciesResponse to a row of the given layout, filling title, brief content,
     * formatted publish time and the unread icon.
     */
    public class PoliciesAdapter extends ArrayAdapter<PoliciesResponse> {

        int layoutResourceId;

        Context mContext;

        List<PoliciesResponse> data = null;

        View firstElement;

        public PoliciesAdapter(Context context, int resource, List<PoliciesResponse> policiesResponses) {
            super(context, resource, policiesResponses);

            layoutResourceId = resource;

            mContext = context;

            this.data = policiesResponses;

            firstElement = null;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when one is given; every field below is set on each call, with
            // empty text for null values, so a reused row never keeps another item's text or icon.
            View v = convertView;

            if (v == null) {
                // attachToRoot is false because the ListView adds the returned row itself.
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(layoutResourceId, parent, false);
            }


            PoliciesResponse policiesResponse = data.get(position);


            LatoHeavyTextView title = (LatoHeavyTextView)v.findViewById(R.id.policyTitle);
            LatoRegularTextView content = (LatoRegularTextView)v.findViewById(R.id.policyContent);
            LatoRegularTextView publishedTime = (LatoRegularTextView)v.findViewById(R.id.policyTime);
            ImageView unreadIcon = (ImageView)v.findViewById(R.id.unreadIcon);

            if(policiesResponse.getUnread())
                unreadIcon.setVisibility(View.VISIBLE);
            else
                unreadIcon.setVisibility(View.GONE);

            // A null publish time shows as empty text instead of reaching getDate.
            if(policiesResponse.getPublishedAt()!=null)
                publishedTime.setText(getDate(policiesResponse.getPublishedAt()));
            else
                publishedTime.setText("");

            if(policiesResponse.getTitle()!=null)
                title.setText(policiesResponse.getTitle());
            else
                title.setText("");

            if(policiesResponse.getBriefContent()!=null)
                content.setText(policiesResponse.getBriefContent());
            else
                content.setText("");

            return v;
        }


    }
}
