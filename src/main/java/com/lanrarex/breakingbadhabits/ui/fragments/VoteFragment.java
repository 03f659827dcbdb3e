/*
 * Fetches the wish list of builds once when the view is created. It shows them through an inner
 * adapter that reads the fragment's builds field directly, so replacing that list and calling
 * notifyDataSetChanged is enough to refresh the rows. Each row's button opens a number prompt, and
 * a positive whole number is sent as a pledge for that row's build. A successful pledge updates
 * the build's counts in place, stores the remaining balance the server reports, and shows the
 * server's message. A failed pledge shows the server's error message when the error body has one,
 * and a generic error toast otherwise.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.PledgeItemParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PledgeItemResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.WishListBuilds;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.WishListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Vote for future products: the wish list of products being built, each with its pledges; pledging volts to
 * one is paid from the user's balance.
 */
public class VoteFragment extends ChildStackFragment {
    public static final String TAG = "Vote";
    @BindView(R.id.wishList)
    ListView wishList;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Shared with WishListAdapter, which reads it on every call. Replacing it without calling
     * notifyDataSetChanged would leave stale rows on screen.
     */
    List<WishListBuilds> builds = new ArrayList<>();
    WishListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote, container, false);
        ButterKnife.bind(this, view);
        adapter = new WishListAdapter(getActivity());
        wishList.setAdapter(adapter);
        getWishList();
        return view;
    }

    void getWishList() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getWishList(Utilities.getAuthToken(getActivity()), "20", null, new Callback<WishListResponse>() {
            @Override
            public void success(WishListResponse wishListResponse, Response response) {
                // Skips all view work if the reply arrives after the fragment is detached.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // A null response or a null builds list keeps the current rows.
                if (wishListResponse != null && wishListResponse.getBuilds() != null) {
                    builds = wishListResponse.getBuilds();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    /** Asks how many volts to pledge to a build, then pledges them. */
    void askPledge(final WishListBuilds build) {
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(getActivity())
                .setTitle("Pledge volts to " + build.getName())
                .setView(input)
                .setPositiveButton("Pledge", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String volts = input.getText().toString();
                        // Only input that Utilities.isInteger accepts and that parses above zero
                        // is pledged. Anything else, for example "0", closes the dialog with
                        // nothing sent.
                        if (Utilities.isInteger(volts) && Integer.parseInt(volts) > 0) {
                            pledge(build, Integer.parseInt(volts));
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The build passed in is the same instance the adapter shows, so updating it on success
     * changes the visible row directly.
     */
    void pledge(final WishListBuilds build, final int volts) {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().pledgeItem(new PledgeItemParam(Utilities.getAuthToken(getActivity()), build.getId(), volts), new Callback<PledgeItemResponse>() {
            @Override
            public void success(PledgeItemResponse pledgeItemResponse, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (pledgeItemResponse != null) {
                    // Counts are updated locally from the requested volts rather than reloaded.
                    // For example, a build at 3 pledges and 50 volts becomes 4 pledges and 70
                    // volts after a pledge of 20.
                    build.setPledges(build.getPledges() + 1);
                    build.setVoltsPledged(build.getVoltsPledged() + volts);
                    // The server's remaining balance replaces the stored total of volts.
                    Utilities.saveTotalVolts(getActivity(), pledgeItemResponse.getRemainingBalance());
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), pledgeItemResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                try {
                    // getBody() converts the error body to the callback's response type. If that
                    // conversion or the cast fails, the catch falls back to the generic error
                    // toast.
                    PledgeItemResponse errorResponse = (PledgeItemResponse) error.getBody();
                    if (errorResponse != null && errorResponse.getMessage() != null) {
                        Toast.makeText(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.showErrorToast(getActivity());
                    }
                } catch (Exception e) {
                    Utilities.showErrorToast(getActivity());
                }
            }
        });
    }

    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }

    /**
     * Row adapter over the outer builds list. It keeps no copy, so its count and items always
     * reflect the current field.
     */
    class WishListAdapter extends BaseAdapter {
        private final Context context;

        WishListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return builds.size();
        }

        @Override
        public Object getItem(int i) {
            return builds.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Each row's id is its build's id from the server.
            return builds.get(i).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and a view is inflated only when none is offered. Every text
            // field and the click listener are then reset for the build at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wish_list_item, parent, false);
            }
            // Each bind creates a new listener that captures this row's build, so a recycled row
            // never pledges to the build it showed before.
            final WishListBuilds build = builds.get(position);
            ((LatoHeavyTextView) convertView.findViewById(R.id.name)).setText(build.getName());
            ((LatoRegularTextView) convertView.findViewById(R.id.desc)).setText(build.getBriefDescription());
            ((LatoRegularTextView) convertView.findViewById(R.id.pledges)).setText(build.getPledges() + " pledges, " + build.getVoltsPledged() + " volts");
            ((Button) convertView.findViewById(R.id.pledgeBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askPledge(build);
                }
            });
            return convertView;
        }
    }
}
