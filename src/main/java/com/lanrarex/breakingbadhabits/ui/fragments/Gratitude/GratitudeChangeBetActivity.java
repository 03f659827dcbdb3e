/*
 * Shows one challenge, received in the launching Intent, across three switchable panels: bet
 * amount and reminder settings, a paged history of results, and a paged list of players. onCreate
 * reads the challenge and the starting tab, builds three bet options from the challenge's
 * next-iteration amount, and starts the first results and players requests. After that, scroll
 * listeners fetch further pages, and loading flags keep requests from overlapping. Picking another
 * amount only marks it in the grid until the update action sends the bet; after that the
 * challenges list is fetched again to show a congratulations dialog. Quitting goes through a
 * confirm dialog and a reason picker before the quit request, and one shared progress bar shows
 * activity and also blocks a second bet update while it is visible.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CommitmentParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.MessageResponse;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.PlaceBetParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Challenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChallengeResult;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChallengeResultResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChallengesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Players;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PlayersResponse;
import com.lanrarex.breakingbadhabits.model.ReminderNew;
import com.lanrarex.breakingbadhabits.model.event.OnCommitReminderChangedEvent;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GratitudeChangeBetActivity extends AppCompatActivity {

    private static final String TAG = "ChangeBet";

    /**
     * ButterKnife.bind in onCreate fills every BindView field, so none of them may be touched
     * before setContentView and bind have run.
     */
    @BindView(R.id.reminderTextLayout)
    LinearLayout reminderTextLayout;

    @BindView(R.id.settingslayout)
    RelativeLayout settingsLayout;
    @BindView(R.id.resultsLayout)
    LinearLayout resultsLayout;
    @BindView(R.id.playersLayout)
    LinearLayout playersLayout;
    @BindView(R.id.paymentConnectedLayout)
    RelativeLayout paymentConnectedLayout;
    @BindView(R.id.paymentRulesLayout)
    RelativeLayout paymentRulesLayout;
    @BindView(R.id.updateBetLayout)
    RelativeLayout updateBetLayout;

    @BindView(R.id.quitBtn)
    LatoHeavyButton quitBtn;
    @BindView(R.id.quitDetail)
    LatoMediumTextView quitDetail;
    @BindView(R.id.wageDivider)
    ImageView wageDivider;
    @BindView(R.id.resultsDivider)
    ImageView resultsDivider;
    @BindView(R.id.playersDivider)
    ImageView playersDivider;

    @BindView(R.id.dayTimeTextReminder)
    LatoRegularTextView dayTimeTextReminder;
    @BindView(R.id.daysTextReminder)
    LatoRegularTextView daysTextReminder;

    @BindView(R.id.totalPlayers)
    LatoLightTextView totalPlayers;
    @BindView(R.id.totalWon)
    LatoLightTextView totalWonText;
    @BindView(R.id.totalLoss)
    LatoLightTextView totalLossText;
    @BindView(R.id.totalPot)
    LatoLightTextView totalPot;

    @BindView(R.id.selectAmountText)
    LatoMediumTextView selectAmountText;
    @BindView(R.id.gridView1)
    GridView gridView;
    @BindView(R.id.resultList)
    ListView resultListView;
    @BindView(R.id.playersList)
    ListView playersListView;
    /**
     * Read from the "obj" Intent extra in onCreate. Its id keys every request made here, and its
     * next iteration supplies the amount already committed.
     */
    Challenge challenge;
    /**
     * gridAdapter holds this same list object, so makeBetSelected refills it in place and never
     * replaces it. At most one entry is marked selected at any time.
     */
    List<GratitudeBetFragment.BetModel> betList = new ArrayList<>();
    ModuleGridAdapter gridAdapter;
    /**
     * Amount of the challenge's next iteration. Only 1000, 5000 and 10000 match a grid option.
     */
    int nextVolts = 0;
    /**
     * Index in betList of the amount already committed on the server. It stays -1 when the
     * next-iteration amount is none of the three offered, and placeBet updates it only after a
     * successful request. When the selected index differs from it, a change is pending.
     */
    int lastSelectedIndex = -1;
    List<ChallengeResult> resultList = new ArrayList<>();
    List<Players> playersList = new ArrayList<>();
    PlayerAdapter playersAdapter;
    ResultAdapter resultAdapter;
    /**
     * Ordinal of TabsCommitBet naming the panel shown first. It defaults to SETTINGS when the
     * Intent carries no "type" extra.
     */
    int type = TabsCommitBet.SETTINGS.ordinal();
    /**
     * Paging guards. A loading flag is set before a request and cleared in both callbacks, so the
     * repeated onScroll calls at the bottom of a list do not start a second fetch. A haveMore flag
     * turns false once a page comes back empty, which stops further fetches for that list.
     */
    boolean isLoadingPlayerItems = false;
    boolean haveMorePlayers = true;
    boolean isLoadingResultItems;
    boolean haveMoreResultData = true;
    /**
     * Count of players received so far, sent as the offset of the next page. For example, after
     * pages of 20 and 20 the third request starts at 40.
     */
    int playersOffset = 0;
    /**
     * A single bar shared by every request on this screen. updateAmount also treats its visibility
     * as a busy signal.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_gratitude_change_bet);
        ButterKnife.bind(this);
        // EventBus rejects registering the same subscriber twice, hence the check. onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent i = getIntent();
        if (i != null) {
            // The extra is cast straight to Challenge, so the caller must put a Challenge under
            // "obj". Nearly every later step reads it.
            Serializable s = i.getSerializableExtra("obj");
            challenge = (Challenge) s;
            type = i.getIntExtra("type", TabsCommitBet.SETTINGS.ordinal());
            totalPlayers.setText("" + Utilities.withSuffix(challenge.getSubscribedUsers(), false, false));
            totalPot.setText("" + Utilities.withSuffix(challenge.getTotalVolts(), false, false));
        }
        // Opens the panel named by type. An ordinal that matches none of the three leaves the
        // panels as the layout inflated them.
        if (type == TabsCommitBet.STATS.ordinal()) {
            resultsTab();
        } else if (type == TabsCommitBet.PLAYERS.ordinal()) {
            playersTab();
        } else if (type == TabsCommitBet.SETTINGS.ordinal()) {
            settingsTab();
        }
        // The quit button and its detail text appear only when the user is enrolled in the
        // challenge.
        if (!challenge.getIsEnrolled()) {
            quitBtn.setVisibility(View.GONE);
            quitDetail.setVisibility(View.GONE);
        } else {
            quitBtn.setVisibility(View.VISIBLE);
            quitDetail.setVisibility(View.VISIBLE);
        }
        // Maps the committed amount to its grid index; for example, 5000 gives 1. Any other amount
        // leaves lastSelectedIndex at -1, and none of the options below is marked selected.
        nextVolts = challenge.getNextIteration().getVolts();
        if (nextVolts == 1000) {
            lastSelectedIndex = 0;
        } else if (nextVolts == 5000) {
            lastSelectedIndex = 1;
        } else if (nextVolts == 10000) {
            lastSelectedIndex = 2;
        }
        // Only the option equal to nextVolts starts selected, which matches lastSelectedIndex. So
        // no card shows its update button until the user picks a different amount.
        betList.add(new GratitudeBetFragment.BetModel(1000, "I'll try it out", nextVolts == 1000));
        betList.add(new GratitudeBetFragment.BetModel(5000, "Count me in", nextVolts == 5000));
        betList.add(new GratitudeBetFragment.BetModel(10000, "Bring it on!", nextVolts == 10000));
        gridAdapter = new ModuleGridAdapter(this, betList);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 80);

        // The first page of results uses a fixed starting cursor. Later pages pass the id of the
        // last result loaded instead.
        getChallengeResults("200000");
        getPlayersList();

        playersListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i(TAG, "on scroll called");
                // The bottom is reached when the last visible row is the last row; for example,
                // first 10 plus visible 5 equals total 15. The nonzero total ignores callbacks
                // while the list has no rows.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // Paging starts only after the first page has added players. The initial
                    // request comes from onCreate, not from scrolling.
                    if (playersList.size() > 0) {
                        if (!isLoadingPlayerItems && haveMorePlayers)
                            getPlayersList();
                    }
                }
            }
        });

        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i(TAG, "on scroll called");
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    Log.i(TAG, "reached bottom");
                    if (resultList.size() > 0) {
                        // The id of the last loaded result is the cursor for the next page, so
                        // results must stay in the order the server returned them.
                        if (!isLoadingResultItems && haveMoreResultData)
                            getChallengeResults(String.valueOf(resultList.get(resultList.size() - 1).getId()));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events no longer reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCommitReminderChanged(OnCommitReminderChangedEvent event) {
        // Skips the refresh while the activity is finishing, because its views belong to a closing
        // screen. A null event is ignored.
        if (!isFinishing()) {
            if (event != null) {
                setupReminderTexts();
            }
        }
    }

    @OnClick(R.id.reminderTextLayout)
    void setUpReminders() {
        new CommitRemindersDialog(this).create();
    }

    void setupReminderTexts() {
        // Only the first gratitude reminder is displayed. A null or empty list shows "Not Set" and
        // hides the days line.
        List<ReminderNew> gratitudeReminders = Utilities.getGratitudeReminders(this);
        if (gratitudeReminders != null && gratitudeReminders.size() > 0) {
            ReminderNew reminder = gratitudeReminders.get(0);
            setDaysText(reminder);
        } else {
            dayTimeTextReminder.setText("Not Set");
            daysTextReminder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "on resume");
        // Runs on every resume, so the reminder texts reflect any change made while the screen was
        // paused.
        setupReminderTexts();
    }

    void setDaysText(ReminderNew reminder) {
        // getDays is a bitmask. After padding to eight characters, index 1 is Monday through index
        // 7 Sunday, and index 0 is ignored. For example, 65 gives "01000001", which sets Monday
        // and Sunday.
        String str = Integer.toBinaryString(reminder.getDays());
        boolean monday = false, tuesday = false, wednesday = false, thursday = false, friday = false, saturday = false, sunday = false;
        // Left-pads with zeros to eight characters; for example, 5 becomes "00000101". Longer
        // strings are not shortened.
        str = String.format("%8s", str).replace(' ', '0');
        // A value above 255 or a negative one gives more than eight characters, so the check fails
        // and every day flag stays false.
        if (str.length() == 8) {
            for (int i = 0; i < str.length(); i++) {
                Character s = str.charAt(i);
                if (i == 1) {
                    monday = (s == '1');
                } else if (i == 2) {
                    tuesday = (s == '1');
                } else if (i == 3) {
                    wednesday = (s == '1');
                } else if (i == 4) {
                    thursday = (s == '1');
                } else if (i == 5) {
                    friday = (s == '1');
                } else if (i == 6) {
                    saturday = (s == '1');
                } else if (i == 7) {
                    sunday = (s == '1');
                }
            }
        }
        // The repeat text is built from the seven flags. An empty result means no day is set, and
        // it is shown the same way as a missing reminder.
        String repeats = AlarmUtils.getDaysFromIntValue(AlarmUtils.calculateByteForRepeatingDays(false, monday, tuesday, wednesday, thursday, friday, saturday, sunday), this);
        if (repeats.isEmpty()) {
            dayTimeTextReminder.setText("Not Set");
            daysTextReminder.setVisibility(View.GONE);
        } else {
            daysTextReminder.setVisibility(View.VISIBLE);
            ArrayList<String> time = Utilities.getTimeFormat(reminder.getHour(), reminder.getMinute(), this);
            String timeText = time.get(0) + " " + time.get(1);
            // When every day repeats, day and time go on one line and the separate days line is
            // hidden. Otherwise the time and the day list are shown on separate lines.
            if (repeats.equals(getString(R.string.everyday))) {
                dayTimeTextReminder.setText(repeats + " at " + timeText);
                daysTextReminder.setVisibility(View.GONE);
            } else {
                dayTimeTextReminder.setText("at " + timeText);
                daysTextReminder.setText(repeats);
            }
        }

    }

    @OnClick(R.id.help)
    void openHelp() {
        new HowGratitudeCommitWorksDialog(this).create();
    }

    /**
     * Each tab handler shows exactly one panel and its divider. The other panels become GONE, so
     * they take no space. The other dividers become INVISIBLE and keep theirs, so the tab row does
     * not shift.
     */
    @OnClick(R.id.settingsTab)
    void settingsTab() {
        settingsLayout.setVisibility(View.VISIBLE);
        resultsLayout.setVisibility(View.GONE);
        playersLayout.setVisibility(View.GONE);
        wageDivider.setVisibility(View.VISIBLE);
        resultsDivider.setVisibility(View.INVISIBLE);
        playersDivider.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.resultsTab)
    void resultsTab() {
        settingsLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.VISIBLE);
        playersLayout.setVisibility(View.GONE);
        wageDivider.setVisibility(View.INVISIBLE);
        resultsDivider.setVisibility(View.VISIBLE);
        playersDivider.setVisibility(View.INVISIBLE);

    }

    @OnClick(R.id.playersTab)
    void playersTab() {
        settingsLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        playersLayout.setVisibility(View.VISIBLE);
        wageDivider.setVisibility(View.INVISIBLE);
        resultsDivider.setVisibility(View.INVISIBLE);
        playersDivider.setVisibility(View.VISIBLE);
    }


    void getPlayersList() {
        // Set before the request so scroll callbacks arriving meanwhile do not fetch the same
        // offset twice.
        isLoadingPlayerItems = true;

        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getPlayers(Utilities.getAuthToken(this), String.valueOf(playersOffset), String.valueOf(challenge.getId()), new Callback<PlayersResponse>() {
            @Override
            public void success(PlayersResponse playersResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if (playersResponse != null) {
                    // An empty page means the list is complete. haveMorePlayers stays false for
                    // the life of the activity.
                    if (playersResponse.getUsers().size() == 0)
                        haveMorePlayers = false;
                    // The offset grows by the number actually received, so a short final page
                    // still gives a correct next offset.
                    playersOffset = playersOffset + playersResponse.getUsers().size();
                    for (int i = 0; i < playersResponse.getUsers().size(); i++) {
                        playersList.add(playersResponse.getUsers().get(i));
                    }
                    // The adapter is created on the first successful page only. It wraps
                    // playersList itself, so later pages just append to the list and notify.
                    if (playersAdapter == null) {
                        playersAdapter = new PlayerAdapter(GratitudeChangeBetActivity.this, R.layout.players_list_item, playersList);
                        playersListView.setAdapter(playersAdapter);
                    } else {
                        playersAdapter.notifyDataSetChanged();
                    }
                }
                // Cleared even when the response is null, so a bad response does not block later
                // scrolling.
                isLoadingPlayerItems = false;
            }

            @Override
            public void failure(RetrofitError error) {
                // Clearing the flag without touching haveMorePlayers lets the next scroll to the
                // bottom retry the same offset.
                isLoadingPlayerItems = false;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * id is the paging cursor. onCreate passes a fixed first value, and the scroll listener passes
     * the id of the last result loaded.
     */
    void getChallengeResults(String id) {
        progressBar.setVisibility(View.VISIBLE);
        isLoadingResultItems = true;
        ApiFactory.getInstance().getChallengeResults(Utilities.getAuthToken(this), id, String.valueOf(challenge.getId()), new Callback<ChallengeResultResponse>() {
            @Override
            public void success(ChallengeResultResponse challengeResultResponse, Response response) {
                if (challengeResultResponse != null) {
                    // An empty page ends paging for results.
                    if (challengeResultResponse.getCommitments().size() == 0)
                        haveMoreResultData = false;
                    for (int i = 0; i < challengeResultResponse.getCommitments().size(); i++) {
                        resultList.add(challengeResultResponse.getCommitments().get(i));
                    }
                    if (resultAdapter == null) {
                        resultAdapter = new ResultAdapter(GratitudeChangeBetActivity.this, R.layout.challenge_result_list_item, resultList);
                        resultListView.setAdapter(resultAdapter);
                    } else {
                        resultAdapter.notifyDataSetChanged();
                    }
                    // Every page overwrites both totals with the totals sent in that response. The
                    // loss figure is shown with a leading minus.
                    totalLossText.setText("-" + Utilities.withSuffix(challengeResultResponse.getTotals().getTotal_loss(), false, false));
                    totalWonText.setText("" + Utilities.withSuffix(challengeResultResponse.getTotals().getTotal_won(), false, false));
                } else {
                    Log.i(TAG, "challenge result is null");
                }
                // Cleared after the list and totals are updated, and also when the response is
                // null.
                isLoadingResultItems = false;
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the loading flag is reset, so scrolling to the bottom again retries the
                // same cursor.
                isLoadingResultItems = false;
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "challenge result on failure" + error.getMessage());
                Log.i(TAG, "challenge result on failure" + error.getResponse());
            }
        });
    }

    void calculateTotalWinLoss() {
        int won = 0, loss = 0;
        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i).getIsWin()) {
                won = won + resultList.get(i).getGainAmount();
            } else {
                loss = loss + resultList.get(i).getLostAmount();
            }
        }
    }

    /**
     * Returns the index of the first selected option. It falls back to 0 when none is selected,
     * for example when the committed amount matched no option.
     */
    int getCurrentSelectedIndex() {
        int selectedPosition = 0;
        for (int i = 0; i < betList.size(); i++) {
            if (betList.get(i).getIsSelected()) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    @OnClick(R.id.updateAmount)
    void updateAmount() {
        // A visible progress bar means some request is still running, so taps during that time are
        // ignored rather than sending a second bet.
        if (progressBar.getVisibility() != View.VISIBLE)
            placeBet(betList.get(getCurrentSelectedIndex()), getCurrentSelectedIndex());
    }

    @OnClick(R.id.crossCommit)
    void crossCommit() {
        // Drops the pending choice by selecting the committed option again. The update bar goes
        // away and the "select amount" prompt returns.
        updateBetLayout.setVisibility(View.GONE);
        selectAmountText.setVisibility(View.VISIBLE);
        makeBetSelected(lastSelectedIndex);
    }

    /**
     * The update bar is shown only when position differs from the committed index. For example,
     * with 1 committed, tapping index 2 shows it and tapping index 1 hides it.
     */
    void updateLayoutShowHide(int position) {
        if (position == lastSelectedIndex) {
            updateBetLayout.setVisibility(View.GONE);
            selectAmountText.setVisibility(View.VISIBLE);
        } else {
            updateBetLayout.setVisibility(View.VISIBLE);
            selectAmountText.setVisibility(View.GONE);
        }
    }

    /**
     * position becomes the committed index only inside the success callback. On failure the
     * pending selection stays, so the user can retry.
     */
    void placeBet(GratitudeBetFragment.BetModel model, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        CommitmentParam commitmentParam = new CommitmentParam(model.getVolts());
        PlaceBetParam param = new PlaceBetParam(Utilities.getAuthToken(this), commitmentParam);
        ApiFactory.getInstance().betOnChallenge(String.valueOf(challenge.getId()), param, new Callback<RedeemResponse>() {
            @Override
            public void success(RedeemResponse redeemResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                // Only HTTP 200 counts. Any other success status leaves both the pending selection
                // and lastSelectedIndex unchanged.
                if (response.getStatus() == 200) {
                    Log.i(TAG, "on change bet callback");
                    lastSelectedIndex = position;
                    // Rebuilds the list with the new committed option selected. Because position
                    // now equals lastSelectedIndex, the grid hides that card's update button.
                    makeBetSelected(lastSelectedIndex);
                    updateBetLayout.setVisibility(View.GONE);
                    selectAmountText.setVisibility(View.VISIBLE);
                    gridAdapter.notifyDataSetChanged();
                    // Fetches the challenge list again so the congratulations dialog can show the
                    // updated challenge.
                    getLatestChallenges();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Searches the fresh challenge list for this screen's challenge by id. If it is missing, no
     * dialog appears and the screen stays open.
     */
    void getLatestChallenges() {
        Log.i(TAG, "going to get challenges");
        ApiFactory.getInstance().getChallenges(Utilities.getAuthToken(this), new Callback<ChallengesResponse>() {
            @Override
            public void success(ChallengesResponse challengesResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if (challengesResponse != null) {
                    if (challengesResponse.getChallenges() != null) {
                        List<Challenge> challenges = challengesResponse.getChallenges();
                        for (int i = 0; i < challenges.size(); i++) {
                            // Stops at the first challenge with the same id, so at most one dialog
                            // is created.
                            if (challenge.getId() == challenges.get(i).getId()) {
                                final GratitudeCongratsDialog dialog = new GratitudeCongratsDialog(GratitudeChangeBetActivity.this);
                                dialog.setChallenge(challenges.get(i));
                                // Closing the dialog with its cross button also finishes this
                                // activity, returning to the caller.
                                dialog.setCrossButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                dialog.create();
                                break;

                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears and refills betList, the same list gridAdapter holds, with exactly one option
     * selected. A position outside 0 to 2 leaves the list empty. Amounts and labels must match
     * those added in onCreate.
     */
    void makeBetSelected(int position) {
        Log.i(TAG, "position is " + position);
        betList.clear();
        if (position == 0) {
            betList.add(0, new GratitudeBetFragment.BetModel(1000, "I'll try it out", true));
            betList.add(new GratitudeBetFragment.BetModel(5000, "Count me in", false));
            betList.add(new GratitudeBetFragment.BetModel(10000, "Bring it on!", false));
        } else if (position == 1) {
            betList.add(0, new GratitudeBetFragment.BetModel(1000, "I'll try it out", false));
            betList.add(new GratitudeBetFragment.BetModel(5000, "Count me in", true));
            betList.add(new GratitudeBetFragment.BetModel(10000, "Bring it on!", false));
        } else if (position == 2) {
            betList.add(0, new GratitudeBetFragment.BetModel(1000, "I'll try it out", false));
            betList.add(new GratitudeBetFragment.BetModel(5000, "Count me in", false));
            betList.add(new GratitudeBetFragment.BetModel(10000, "Bring it on!", true));
        }
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the activity's betList by reference and compares each position with the activity's
     * lastSelectedIndex. That is why it is an inner class and not a static one.
     */
    public class ModuleGridAdapter extends BaseAdapter {
        private final List<GratitudeBetFragment.BetModel> data;
        private Context context;

        public ModuleGridAdapter(Context context, List<GratitudeBetFragment.BetModel> summaries) {
            this.context = context;
            this.data = summaries;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when the grid offers no recycled view; otherwise the
            // recycled one is rebound.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View i = convertView;
            if (i == null) {
                i = new View(context);
                i = layoutInflater.inflate(R.layout.bet_amount_grid_item, null);
            }
            final GratitudeBetFragment.BetModel model = data.get(position);

            LatoLightTextView volts = (LatoLightTextView) i.findViewById(R.id.volts);
            ImageView voltIcon = (ImageView) i.findViewById(R.id.voltIcon);
            RelativeLayout main = (RelativeLayout) i.findViewById(R.id.main);
            LatoHeavyButton updateBtn = (LatoHeavyButton) i.findViewById(R.id.updateBtn);
            // The update button appears only on a card that is selected but not yet committed. For
            // example, with 5000 committed at index 1, selecting the 10000 card shows the button
            // on index 2 alone.
            if (model.getIsSelected() && position != lastSelectedIndex) {
                updateBtn.setVisibility(View.VISIBLE);
            } else {
                updateBtn.setVisibility(View.GONE);
            }
            volts.setText(Utilities.withSuffix(model.getVolts(), false, false));
            // Selected cards get the filled background and white icon; others get the bordered
            // background and default icon.
            if (model.getIsSelected()) {
                main.setBackgroundResource(R.drawable.yellow_white_5_rounded);
                voltIcon.setBackgroundResource(R.drawable.tiny_volt_white);
            } else {
                main.setBackgroundResource(R.drawable.border_white_5_rounded);
                voltIcon.setBackgroundResource(R.drawable.tiny_volt_icon);
            }
            // Tapping a card changes only the local selection. Nothing is sent until updateAmount
            // runs.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeBetSelected(position);
                    ModuleGridAdapter.this.notifyDataSetChanged();
                }
            });
            // Goes through updateAmount, so the same busy check on the progress bar applies.
            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAmount();
                }
            });
            return i;
        }
    }

    /**
     * First of three quit steps: confirm, pick a reason, then the quit request. On Lollipop and
     * later the dialog uses the Material alert theme.
     */
    @OnClick(R.id.quitBtn)
    void quitBtn() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Feeling ungrateful all of sudden?")
                .setMessage("Are you sure you really want to cancel committing to your goal?")
                .setPositiveButton("YES I QUIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showReasonListDialog();
                    }
                })
                .setNegativeButton("NO!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();

    }

    void showReasonListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Reasons to stop");
        String[] options = {"I ran out of volts", "I am not feeling grateful", "Others"};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first two reasons quit at once. "Others" first asks for free text.
                if (which == 0 || which == 1) {
                    quitChallenge();
                } else if (which == 2) {
                    openReasonDialog();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Submit goes on to quitChallenge. Cancel closes the dialog and the user stays in the
     * challenge.
     */
    void openReasonDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Reason to stop");
        builder.setMessage("Other");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(getResources().getColor(R.color.white));
        builder.setView(input);
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitChallenge();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The activity finishes only when the server answers 200. On failure the progress bar is
     * hidden and the screen stays open.
     */
    void quitChallenge() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().quitChallenge(String.valueOf(challenge.getId()), new Callback<MessageResponse>() {
            @Override
            public void success(MessageResponse messageResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 200) {
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An ArrayAdapter over playersList itself, so pages appended in getPlayersList appear after
     * notifyDataSetChanged.
     */
    public class PlayerAdapter extends ArrayAdapter<Players> {
        Context mContext;
        List<Players> data = null;
        // layout id resource
        int layoutResourceId;
        View firstElement;

        public PlayerAdapter(Context context, int layoutResource, List<Players> objects) {
            super(context, layoutResource, objects);
            this.layoutResourceId = layoutResource;
            mContext = context;
            data = objects;
            firstElement = null;
        }

        public View getFirstElement() {
            return firstElement;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            // A row is inflated against the parent without attaching it, so the row layout's
            // params apply and the ListView adds the row itself.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            final Players model = data.get(position);
            LatoMediumTextView name = (LatoMediumTextView) row.findViewById(R.id.name);
            LatoMediumTextView streak = (LatoMediumTextView) row.findViewById(R.id.streak);
            CircleImageView imageView = (CircleImageView) row.findViewById(R.id.profile);
            // A null picture URL shows the gray placeholder. Otherwise Picasso loads the image
            // into the view.
            if (model.getPictureUrl() == null) {
                imageView.setImageResource(R.drawable.profile_placeholder_gray);
            } else {
                Picasso.with(mContext).load(model.getPictureUrl()).into(imageView);
            }
            // WON or LOST reflects only the player's last round.
            streak.setText(model.getLastRoundWin() ? "WON" : "LOST");
            String nameS = "";
            // The current user's row gets " (You)" appended, matched by comparing with the stored
            // user id.
            if (model.getId() == Utilities.getUserId(mContext)) {
                nameS = " (You)";
            } else {
                nameS = "";
            }
            name.setText(model.getName() + nameS);
            return row;
        }
    }

    /**
     * Rows for challenge results. It wraps resultList directly, so pages appended in
     * getChallengeResults appear after notify.
     */
    public class ResultAdapter extends ArrayAdapter<ChallengeResult> {
        Context mContext;
        List<ChallengeResult> data = null;
        // layout id resource
        int layoutResourceId;
        View firstElement;

        public ResultAdapter(Context context, int layoutResource, List<ChallengeResult> objects) {
            super(context, layoutResource, objects);
            this.layoutResourceId = layoutResource;
            mContext = context;
            data = objects;
            firstElement = null;
        }

        public View getFirstElement() {
            return firstElement;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            final ChallengeResult model = data.get(position);
            LatoRegularTextView typeText = (LatoRegularTextView) row.findViewById(R.id.typeText);
            LatoRegularTextView amounText = (LatoRegularTextView) row.findViewById(R.id.amounText);
            ImageView voltIcon = (ImageView) row.findViewById(R.id.voltIcon);
            LatoRegularTextView dateText = (LatoRegularTextView) row.findViewById(R.id.dateText_);
            LatoLightTextView totalPot = (LatoLightTextView) row.findViewById(R.id.totalPot);
            LatoLightTextView totalPlayers = (LatoLightTextView) row.findViewById(R.id.totalPlayers);
            final LinearLayout extendedLayout = (LinearLayout) row.findViewById(R.id.extendedLayoutMain);
            RelativeLayout main = (RelativeLayout) row.findViewById(R.id.main);
            totalPlayers.setText("" + model.getTotalUsers());
            totalPot.setText("" + Utilities.withSuffix(model.getTotalVolts(), false, false));
            // Tapping a row toggles its extended details with a slide animation.
            main.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (extendedLayout.getVisibility() == View.VISIBLE) {
                                                // When collapsing, the slide-up runs first and the
                                                // layout becomes GONE only when the animation ends,
                                                // so the motion is visible before the space closes.
                                                final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_calender);
                                                extendedLayout.startAnimation(animation);
                                                animation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        extendedLayout.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }
                                                });

                                            } else {
                                                // When expanding, the layout is made VISIBLE before
                                                // the slide-down starts, since an animation on a
                                                // hidden view would not be seen.
                                                extendedLayout.setVisibility(View.VISIBLE);
                                                extendedLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_calender));
                                            }
                                        }
                                    }

            );

            // A missing or empty start string shows a blank date. Otherwise the start is parsed
            // and formatted for display.
            if (model.getStart() != null && !model.getStart().isEmpty()) {
                Calendar challengeCalender = Utilities.getDateForHabitGoalString(model.getStart());
                dateText.setText("" + Utilities.getStringForHabitDaysDate(challengeCalender.getTimeInMillis()));
            } else {
                dateText.setText("");
            }
            typeText.setText(model.getIsWin() ? "WON" : "LOST");
            // Wins show the gain in green with a plus sign, and losses show the lost amount in
            // pink with a minus sign. "%,d" groups digits with the default locale's separator; for
            // example, 12500 becomes "12,500".
            if (model.getIsWin()) {
                amounText.setText("+" + String.format("%,d", model.getGainAmount()));
                amounText.setTextColor(getResources().getColor(R.color.gratitude_green_shade));
                voltIcon.setBackgroundResource(R.drawable.green_volt_icon);
            } else {
                amounText.setText("-" + String.format("%,d", model.getLostAmount()));
                amounText.setTextColor(getResources().getColor(R.color.gratitude_pink_shade));
                voltIcon.setBackgroundResource(R.drawable.red_volt_icon);
            }
            return row;
        }
    }

    /**
     * Rows for BetModel options showing their label and grouped volt amount. The selected row is
     * drawn at full opacity on the green background, and the others at half opacity.
     */
    public class BetAdapter extends ArrayAdapter<GratitudeBetFragment.BetModel> {
        Context mContext;
        List<GratitudeBetFragment.BetModel> data = null;
        // layout id resource
        int layoutResourceId;
        View firstElement;

        public BetAdapter(Context context, int layoutResource, List<GratitudeBetFragment.BetModel> objects) {
            super(context, layoutResource, objects);
            this.layoutResourceId = layoutResource;
            mContext = context;
            data = objects;
            firstElement = null;
        }

        public View getFirstElement() {
            return firstElement;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            final GratitudeBetFragment.BetModel model = data.get(position);
            RelativeLayout main = (RelativeLayout) row.findViewById(R.id.main);
            LatoHeavyTextView priceText = (LatoHeavyTextView) row.findViewById(R.id.priceText);
            LatoHeavyTextView numberOfVolts = (LatoHeavyTextView) row.findViewById(R.id.numberOfVolts);
            priceText.setText(model.getText());
            numberOfVolts.setText("" + String.format("%,d", model.getVolts()));
            if (!model.getIsSelected()) {
                Log.i(TAG, "not selected position " + position);
                main.setAlpha((float) 0.5);
                main.setBackgroundResource(R.drawable.buy_volts_background);
            } else {
                Log.i(TAG, "selected position " + position);
                main.setAlpha((float) 1);
                main.setBackgroundResource(R.drawable.volts_green_background);
            }
            return row;
        }
    }

    /**
     * Hides the payment rules overlay. The back arrow and onBackPressed reuse this handler.
     */
    @OnClick(R.id.gotItBtn)
    void gotItBtn() {
        paymentRulesLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.backPaymentRules)
    void backPaymentRules() {
        gotItBtn();
    }

    /**
     * Opens the payment rules overlay. While it is visible, the system back action closes it
     * first.
     */
    @OnClick(R.id.seePaymentRulesLayout)
    void seePaymentRulesLayout() {
        paymentRulesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the screen without any request.
     */
    @OnClick(R.id.back)
    void back() {
        finish();
    }


    /**
     * Sets a ListView's height to fit all its rows. It returns false and changes nothing when the
     * list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Height is the row heights plus one divider between each pair of rows. For example,
            // three 100 px rows with 2 px dividers give 300 + 4 = 304.
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Ordinals travel as the "type" Intent int: PLAYERS is 0, STATS is 1 and SETTINGS is 2.
     * Reordering the constants changes which tab a caller opens.
     */
    public enum TabsCommitBet {
        PLAYERS, STATS, SETTINGS
    }

    @Override
    public void onBackPressed() {
        // Back first closes the payment rules overlay if it is open, and only then leaves the
        // activity.
        if (paymentRulesLayout.getVisibility() == View.VISIBLE) {
            gotItBtn();
        } else {
            super.onBackPressed();
        }
    }
}
