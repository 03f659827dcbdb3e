/*
 * Shows a full-screen leaderboard in a dialog and loads rank entries from the API one page at a
 * time as the user scrolls. create() builds the dialog, sets up the scroll listener and requests
 * the first page. Each page is appended to the shared ranks list and moves offset forward, and the
 * adapter draws its rows from that same list. isLoading and hasMoreData gate the scroll trigger,
 * so only one request runs at a time and loading stops after a short page.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.LeaderBoardResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Rank;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeaderBoardDialog {
    public static final String TAG = "BuyV-Dial";

    /**
     * Page size, and the number of entries received so far; offset is sent as the start of the
     * next request and grows by each page's size.
     */
    int limit = 10;
    int offset = 0;

    /**
     * isLoading is set before each request and cleared in both callbacks; hasMoreData turns false
     * for good once a page returns fewer than limit entries.
     */
    boolean isLoading = false;
    boolean hasMoreData = true;

    Activity context;
    Dialog dialog;
    ListView listView;
    LeaderBoardAdapter adapter;
    ProgressBar progressBar;
    /**
     * Handed to the adapter by reference, so appending to it and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    List<Rank> ranks = new ArrayList<>();

    public LeaderBoardDialog(Activity context) {
        this.context = context;
    }

    /**
     * Requires create() to have run first, since dialog is only assigned there.
     */
    public LeaderBoardDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.leader_board_dialog);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        listView = dialog.findViewById(R.id.listView);
        ImageView back = dialog.findViewById(R.id.back);
        progressBar = dialog.findViewById(R.id.progressBar);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is reached
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !isLoading && hasMoreData) {
                    isLoading = true;

                    getLeaderBoardData(context);
                }
            }
        });

        // An empty list never meets the scroll condition, so the first page must be requested
        // here.
        getLeaderBoardData(context);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    private void getLeaderBoardData(Context context) {

        progressBar.setVisibility(View.VISIBLE);
        isLoading = true;
        // Requests "entries" from offset for limit items, both sent as strings; each callback
        // clears isLoading and hides the progress bar.
        ApiFactory.getInstance().getLeaderboardData(Utilities.getAuthToken(context), "entries", String.valueOf(offset), String.valueOf(limit), new Callback<LeaderBoardResponse>() {
            @Override
            public void success(LeaderBoardResponse leaderBoardResponse, Response response) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);

                // A null body or rank list changes neither offset nor hasMoreData, so a later
                // scroll to the end of a non-empty list asks for the same page again.
                if (leaderBoardResponse == null || leaderBoardResponse.getRank() == null) {
                    return;
                }

                List<Rank> leaderResponse = leaderBoardResponse.getRank();

                for (int j = 0; j < leaderResponse.size(); j++) {
                    ranks.add(leaderResponse.get(j));
                }

                // Example with limit 10: pages of 10 and then 4 entries move offset 0 -> 10 -> 14,
                // and the short second page sets hasMoreData to false; an empty page does the
                // same.
                offset += leaderResponse.size();

                if (leaderResponse.size() < limit) {
                    hasMoreData = false;
                }

                // The adapter is built on the first successful page and reused after that, with
                // notifyDataSetChanged redrawing from the grown ranks list.
                if (adapter == null) {
                    adapter = new LeaderBoardAdapter(context, R.layout.leaderboard_list_item, ranks);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure leaves offset and hasMoreData unchanged, so the next scroll to the end
                // requests the same page again.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(context);
            }
        });
    }

    /**
     * Draws one rank per row from the list it was given, reusing recycled rows. Every view
     * property set in one branch is reset in the other, so a reused row carries nothing over from
     * its previous rank.
     */
    @SuppressWarnings("deprecation")
    public class LeaderBoardAdapter extends ArrayAdapter<Rank> {
        List<Rank> data = null;
        Context mContext;
        int layoutResourceId;
        View firstElement;

        public LeaderBoardAdapter(Context mContext, int layoutResourceId, List<Rank> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            firstElement = null;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            View current = row;

            if(current == null) {
                current = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
            }
            Rank rank = data.get(position);
            CircleImageView profileImageView = current.findViewById(R.id.profileImg);
            LatoMediumTextView name = current.findViewById(R.id.name);
            LatoMediumTextView streak = current.findViewById(R.id.streakText);
            LatoMediumTextView score = current.findViewById(R.id.scoreText);

            // A zero streak hides the line; a streak of 5 shows "5 day longest streak". Visibility
            // is set both ways because the row may be recycled.
            if (rank.getStreak() == 0) {
                streak.setVisibility(View.GONE);
            } else {
                streak.setText(rank.getStreak() + " day longest streak");
                streak.setVisibility(View.VISIBLE);
            }

            // Cancelling any pending load for this view stops an image requested for the row's
            // previous rank from landing over the placeholder.
            if (rank.getRankUser().getPictureUrl() == null) {
                Picasso.with(context).cancelRequest(profileImageView);
                profileImageView.setImageResource(R.drawable.profile_placeholder_gray);
            } else {
                Picasso.with(context).load(rank.getRankUser().getPictureUrl()).into(profileImageView);
            }

            // The signed-in user's row gets a " (You)" suffix and a pink name and score. Other
            // rows reset both colors to black in case the recycled row was the user's.
            if(rank.getRankUser().getId() == Utilities.getUserId(context)) {
                name.setText(rank.getRankUser().getName() + " (You)");
                name.setTextColor(context.getResources().getColor(R.color.gratitude_pink_color));
                score.setTextColor(context.getResources().getColor(R.color.gratitude_pink_color));

            } else {
                score.setTextColor(context.getResources().getColor(R.color.black));
                name.setTextColor(context.getResources().getColor(R.color.black));
                name.setText("" + rank.getRankUser().getName());
            }

            score.setText("" + rank.getScore());
            return current;
        }

        public View getFirstElement() {
            return firstElement;
        }
    }
}
