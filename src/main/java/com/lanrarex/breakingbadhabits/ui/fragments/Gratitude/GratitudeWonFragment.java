/*
 * Shows a short leaderboard when the fragment's view is created. It posts
 * TabLayoutChangeEvent(false), then requests leaderboard data and shows a progress bar while
 * waiting. A successful non-null response is copied into the shared ranks list and shown through
 * LeaderBoardAdapter. The ListView is then resized so every row is laid out at full height. A
 * failure or a null response hides the leaderboard layout, and a failure also shows an error
 * toast. A separate button opens LeaderBoardDialog for the full list.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.LeaderBoardResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Rank;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.LeaderBoardDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GratitudeWonFragment extends Fragment {
  @BindView(R.id.leaderboardLayout)
  LinearLayout leaderboardLayout;

  @BindView(R.id.listView)
  ListView listView;

  @BindView(R.id.progressBar)
  ProgressBar progressBar;

  /**
   * Backing list shared with the adapter. Each successful response replaces its rows.
   */
  List<Rank> ranks = new ArrayList<>();

  LeaderBoardAdapter adapter;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.gratitude_won_fragament,container,false);
    ButterKnife.bind(this, view);
    EventBus.getDefault().post(new TabLayoutChangeEvent(false));


    // This runs after ButterKnife.bind because the callback writes to progressBar,
    // leaderboardLayout and listView.
    getLeaderBoardData(getActivity());
    return view;
  }

  @OnClick(R.id.showFullLeaderboard)
  public void showFullLeaderboard() {
    LeaderBoardDialog leaderBoardDialog = new LeaderBoardDialog(getActivity());
    leaderBoardDialog.create();
  }

  private void getLeaderBoardData(Context context){
    progressBar.setVisibility(View.VISIBLE);
    // The request passes the auth token, the literal "entries", and the values 0 and 10 as
    // strings. The callback is given the Context captured here, not a fresh getActivity().
    ApiFactory.getInstance().getLeaderboardData(Utilities.getAuthToken(context),"entries", String.valueOf(0),String.valueOf(10),
            new Callback<LeaderBoardResponse>() {
              @Override
              public void success(LeaderBoardResponse leaderBoardResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                // A null response or a null rank list hides the section. An empty list keeps the
                // section visible and shows zero rows, giving a height of 0.
                if (leaderBoardResponse != null && leaderBoardResponse.getRank() != null) {
                  leaderboardLayout.setVisibility(View.VISIBLE);
                  List<Rank> rankList = leaderBoardResponse.getRank();
                  // The list is cleared and refilled in place rather than reassigned, because the
                  // adapter holds a reference to this same list object.
                  ranks.clear();
                  for (int i = 0; i < rankList.size(); i++) {
                    ranks.add(rankList.get(i));
                  }
                  // The adapter wraps this same list, so later responses notify it after
                  // refilling, and it is set on the current list view each time.
                  if (adapter == null) {
                    adapter = new LeaderBoardAdapter(context, R.layout.leaderboard_list_item, ranks);
                  } else {
                    adapter.notifyDataSetChanged();
                  }
                  listView.setAdapter(adapter);
                  // The height is recomputed after the adapter is attached, because the measuring
                  // method reads its rows from listView.getAdapter().
                  setListViewHeightBasedOnItems(listView);
                } else {
                  leaderboardLayout.setVisibility(View.GONE);
                }
              }

              @Override
              public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(context);
                leaderboardLayout.setVisibility(View.GONE);
              }
            });
  }

  /**
   * Sets the list's height to the sum of every row's measured height plus the dividers between
   * rows. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. It returns
   * false and changes nothing when no adapter is set. With zero items, Math.max keeps the divider
   * count at 0 instead of -1.
   */
  public static boolean setListViewHeightBasedOnItems(ListView listView) {
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter != null) {
      int numberOfItems = listAdapter.getCount();

      int totalItemsHeight = 0;
      for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
        // Passing null as convertView makes the adapter inflate and fill a fresh row for each
        // position, so every row is measured with its own content.
        View item = listAdapter.getView(itemPos, null, listView);
        // measure(0, 0) uses MeasureSpec UNSPECIFIED in both directions, so each row reports its
        // natural size.
        item.measure(0, 0);
        totalItemsHeight += item.getMeasuredHeight();
      }

      int totalDividersHeight = listView.getDividerHeight()
              * Math.max(numberOfItems - 1, 0);

      ViewGroup.LayoutParams params = listView.getLayoutParams();
      params.height = totalItemsHeight + totalDividersHeight;
      listView.setLayoutParams(params);
      listView.requestLayout();
      return true;

    } else {
      return false;
    }

  }
  /**
   * Fills leaderboard rows from the Rank list passed in. It reuses convertView when one is given.
   * Because rows are recycled, every visibility, text and color is set in both branches, so that
   * nothing from a previous rank carries over.
   */
  public class LeaderBoardAdapter extends ArrayAdapter<Rank> {

    View firstElement;
    int layoutResourceId;
    Context mContext;
    List<Rank> data = null;

    public LeaderBoardAdapter(Context context, int resource, List<Rank> objects) {
      super(context, resource, objects);
      layoutResourceId = resource;
      mContext = context;
      data = objects;
      firstElement = null;

    }

    @Nullable
    @Override
    public View getView(int pos, @Nullable View convertView, @NonNull ViewGroup parent) {
      if (convertView == null) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        convertView = inflater.inflate(layoutResourceId, parent, false);
      }

      // data is the same list the fragment refills, so pos indexes the current contents after
      // notifyDataSetChanged.
      Rank object = data.get(pos);

      CircleImageView profileImg = (CircleImageView) convertView.findViewById(R.id.profileImg);
      LatoMediumTextView name = (LatoMediumTextView) convertView.findViewById(R.id.name);
      LatoMediumTextView streakText = (LatoMediumTextView) convertView.findViewById(R.id.streakText);
      LatoMediumTextView scoreText = (LatoMediumTextView) convertView.findViewById(R.id.scoreText);

      // A streak of 0 hides the line. Any other value is shown as, for example, "5 day longest
      // streak".
      if(object.getStreak() == 0) {
        streakText.setVisibility(View.GONE);
      } else {
        streakText.setText(object.getStreak() + " day longest streak");
        streakText.setVisibility(View.VISIBLE);
      }
      // With no picture URL the gray placeholder is set. Otherwise Picasso loads the image into
      // the view asynchronously.
      if (object.getRankUser().getPictureUrl() == null) {
        profileImg.setImageResource(R.drawable.profile_placeholder_gray);
      } else {
        Picasso.with(mContext).load(object.getRankUser().getPictureUrl()).into(profileImg);

      }

      // The row for the signed-in user, matched by id against Utilities.getUserId, gets a " (You)"
      // suffix and pink name and score text. Every other row gets black text.
      if (object.getRankUser().getId() == Utilities.getUserId(mContext)) {
        name.setText(object.getRankUser().getName() + " (You)");
        name.setTextColor(mContext.getResources().getColor(R.color.gratitude_pink_color));
        scoreText.setTextColor(mContext.getResources().getColor(R.color.gratitude_pink_color));

      } else {
        scoreText.setTextColor(mContext.getResources().getColor(R.color.black));
        name.setTextColor(mContext.getResources().getColor(R.color.black));
        name.setText(object.getRankUser().getName() + "");
      }

      // Concatenating with "" hands setText a string form of the score.
      scoreText.setText(object.getScore() + "");

      return convertView;

    }

    public View getFirstElement() {
      return firstElement;
    }
  }
}
