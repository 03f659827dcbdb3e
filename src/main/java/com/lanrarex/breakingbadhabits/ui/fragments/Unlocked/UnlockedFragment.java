/*
 * Shows two lists of remotes, those owned by the current user and those owned by others. Both come
 * from one server call in getRemotes and are split by owner id. getRemotes is the single refresh
 * path: onResume calls it, and so does each successful delete or revoke, and each grant that
 * returns a remote, so both lists and their adapters are rebuilt from the server rather than
 * edited locally. Item taps push detail fragments, long presses ask for confirmation before
 * calling the server, and two tab handlers switch which list is visible and record the choice in
 * selectedTabFriends. An event bus subscription replaces single shared-list entries in place, and
 * the intro animation must end before the tutorial overlay can open.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Unlocked;

import android.animation.Animator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrarex.breakingbadhabits.FormUtilities;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.adapter.UnlockedListAdapter;
import com.lanrarex.breakingbadhabits.adapter.UnlockedSharedRemoteAdapter;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UnlockedRemote;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RemoteGrantAccessParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RemoteUnlockedParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UnlockedRemoteBasic;
import com.lanrarex.breakingbadhabits.model.event.OnUnlockedRemoteValueChanged;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment showing the user's own unlocked remotes and the remotes shared with the user
 */
public class UnlockedFragment extends ChildStackFragment {


    // For logging purposes
    private static final String TAG = "Unlocked";


    // ====== List View ====== //
    @BindView(R.id.listView)
    ListView mListView;
    /**
     * Holds remotes owned by other users. It is visible only while the friends tab is selected,
     * with mListView hidden, and the two swap on the other tab.
     */
    @BindView(R.id.sharedlistView)
    ListView sharedListView;
    /**
     * Wraps both lists. Its top margin is set to -340 when the intro animation ends, or straight
     * away when the view is built again after the animation was already shown.
     */
    @BindView(R.id.mainListContent)
    LinearLayout mainListContent;
    /**
     * Replaced by a new adapter over mRemoteList on each successful getRemotes, and null until the
     * first load succeeds.
     */
    UnlockedListAdapter adapter;
    /**
     * Replaced the same way over mSharedRemoteList. The event handler checks it for null because
     * an event can arrive before the first load has finished.
     */
    UnlockedSharedRemoteAdapter sharedAdapter;
    /**
     * Shown when each server call starts and hidden when getRemotes succeeds or a call fails.
     * Successful delete, revoke and grant callbacks leave it visible so the follow-up getRemotes
     * can hide it.
     */
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.myRemoteHighlighter)
    ImageView myRemoteHighlighter;
    @BindView(R.id.friendsRemoteHighlighter)
    ImageView friendsRemoteHighlighter;
    @BindView(R.id.myRemotesText)
    LatoMediumTextView myRemotesText;
    @BindView(R.id.friendsRemoteText)
    LatoMediumTextView friendsRemoteText;
    @BindView(R.id.animHalf)
    LottieAnimationView animHalf;
    @BindView(R.id.animFull)
    LottieAnimationView animFull;
    @BindView(R.id.tutorialView)
    LinearLayout tutorialView;
    @BindView(R.id.tutorialText)
    LatoMediumTextView tutorialText;
    @BindView(R.id.circlePulse)
    ImageView circlePulse;
    @BindView(R.id.fakeTintedView)
    RelativeLayout fakeTintedView;
    /**
     * Remotes whose user id equals the stored current user id. Row positions in mListView match
     * indexes here, so the click handlers index into it directly.
     */
    List<UnlockedRemote> mRemoteList = new ArrayList<>();
    /**
     * Remotes owned by anyone else. The same list instance is cleared and refilled by getRemotes
     * and handed to the shared adapter, so in-place edits by the event handler show up after
     * notifyDataSetChanged.
     */
    List<UnlockedRemote> mSharedRemoteList = new ArrayList<>();














    // ====== ANIMATION ====== //
    boolean hasAnimationEnded = false;
    /**
     * Set when the intro animation is first started. As a field it outlives the view, so a later
     * onCreateView on the same instance skips the animation and applies the final margin at once.
     */
    boolean animationShown = false;














    // =========== UI functions =========== //

    boolean selectedTabFriends = true;
    /**
     * Binds views, registers for events, wires the four list listeners, then either starts the
     * intro animation or applies its end layout, and finally restores the remembered tab. Because
     * selectedTabFriends starts as true, the first view opens on the friends list. The lists stay
     * empty here until onResume calls getRemotes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState){
        View v = inflater.inflate(R.layout.unlocked_fragment, container, false);
        // Must run before any annotated field below is used, because every view field is null
        // until binding assigns it.
        ButterKnife.bind(this, v);

        // Event bus register
        if(!EventBus.getDefault().isRegistered(this)){
            // onCreateView can run again on the same instance while unregistering happens only in
            // onDestroy, and EventBus rejects registering a subscriber twice, hence the guard.
            EventBus.getDefault().register(this);
        }

        // Post tab layout change event
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        // ====== List View Item Click Listener ====== //
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle b = new Bundle();
                // The position indexes mRemoteList directly, which lines up because the adapter is
                // built over this same list.
                b.putSerializable("remote", mRemoteList.get(position));
                push(new CreateUnlockedRemote(), b);
            }
        });

        sharedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                UnlockedRemote remote = mSharedRemoteList.get(position);
                // A shared remote that allows none of zap, beep or vibrate is not opened, and the
                // tap does nothing.
                if (remote.isCanZap() || remote.isCanBeep() || remote.isCanVibrate()) {
                    Bundle b = new Bundle();
                    b.putSerializable("remote", mSharedRemoteList.get(position));
                    push(new StimulusControllerUnlockedFragment(), b);
                }
            }
        });
        // ====== List Long Click Item Listener ====== //
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Deletion runs only after the user confirms. The Cancel button has no listener,
                // so it just dismisses the dialog.
                new android.app.AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage("Are you sure you want to delete this?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // We delete the remote request here
                                deleteRemoteEntry(mRemoteList.get(position));
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                // Return true to stop the event from going down to short click
                return true;
            }
        });
        sharedListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // For a shared remote the confirmed action revokes this user's access rather than
                // deleting the remote itself.
                new android.app.AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage("Are you sure you want to delete this?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // We revoke access to the shared remote here
                                revokeRemoteAccess(mSharedRemoteList.get(position));
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                // Return true to stop the event from going down to short click
                return true;
            }
        });



        // Show animation
        if(!animationShown) { // If animation hasn't been shown yet
            // Show animation
            animationShown = true;
            // Posting with zero delay defers resumeAnimation to a later pass of the main thread's
            // message queue, after onCreateView has returned.
            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              animFull.resumeAnimation();
                                          }
                                      }, 0
            );
        } else {
            // Set margin
            LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same end position the animation listener applies. It is set directly here
            // because the animation is not played again.
            lP.topMargin = -340;
            mainListContent.setLayoutParams(lP);
        } // End if newly opened up or not

        // Animation listener
        animFull.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Unlocks the tutorial overlay in animFull(), which does nothing while this flag
                // is false.
                hasAnimationEnded = true;
                Log.i(TAG, "in anim end");

                // Set margin
                LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lP.topMargin = -340;
                mainListContent.setLayoutParams(lP);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });



        // First tab init settings
        if(!selectedTabFriends) {
            // Calls the tab handler directly to restore highlight, text colour and list
            // visibility, since a newly inflated layout starts in its XML state.
            myRemoteLayoutClicked();
        } else {
            friendsRemoteLayoutClicked();
        }

        return v;
    }
    /**
     * Does nothing until the intro animation has ended. After that it shows three things: a
     * slide-in tutorial whose text depends on which highlighter is visible, a pulsing circle, and
     * a fading-in tint. tintedViewClicked hides all three.
     */
    @OnClick(R.id.animFull) void animFull() {
        if(hasAnimationEnded) {
            Log.i(TAG, "animFull: ended");
            // Slower animation
            Animation slideRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left_slower);
            // Set tutorial text based on what list view user is looking at and show it
            tutorialText.setText(friendsRemoteHighlighter.getVisibility() == View.VISIBLE ?
                    "Click here to add a new friend's remote" : "Let's create a new link for your remote");
            tutorialView.startAnimation(slideRightToLeft);
            tutorialView.setVisibility(View.VISIBLE);

            // Start pulsing circle
            Animation pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
            circlePulse.setVisibility(View.VISIBLE);
            circlePulse.startAnimation(pulse);

            // Fade in the tinted view
            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            fakeTintedView.setVisibility(View.VISIBLE);
            fakeTintedView.startAnimation(fadeIn);
        }
    }
    @OnClick(R.id.fakeTintedView) void tintedViewClicked() {
        // Hide views regardless
        fakeTintedView.setVisibility(View.GONE); // Tinted view
        tutorialView.setVisibility(View.GONE); // Tutorial message
        // Stops the pulse animation so it does not keep running on the hidden circle.
        circlePulse.clearAnimation();
        circlePulse.setVisibility(View.GONE); // Pulsing circle

        // Fade out
        final Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        fakeTintedView.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * The active tab is recorded twice: in selectedTabFriends for onCreateView, and in the
     * highlighter visibility, which animFull and addBtn read to tell which tab is showing.
     */
    @OnClick(R.id.friendsRemoteLayout) void friendsRemoteLayoutClicked() {
        selectedTabFriends = true;
        friendsRemoteHighlighter.setVisibility(View.VISIBLE);
        myRemoteHighlighter.setVisibility(View.GONE);
        friendsRemoteText.setTextColor(getResources().getColor(R.color.app_yellow));
        myRemotesText.setTextColor(getResources().getColor(R.color.white));
        mListView.setVisibility(View.GONE);
        sharedListView.setVisibility(View.VISIBLE);
    }
    /**
     * Mirrors friendsRemoteLayoutClicked, showing the user's own remotes and clearing the friends
     * highlight.
     */
    @OnClick(R.id.myRemotesLayout) void myRemoteLayoutClicked() {
        selectedTabFriends = false;
        friendsRemoteHighlighter.setVisibility(View.GONE);
        myRemoteHighlighter.setVisibility(View.VISIBLE);
        friendsRemoteText.setTextColor(getResources().getColor(R.color.white));
        myRemotesText.setTextColor(getResources().getColor(R.color.app_yellow));
        sharedListView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreateView. Events keep arriving until the
        // fragment itself is destroyed, so the handler below checks isAdded.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void OnUnlockedRemoteValueChanged(OnUnlockedRemoteValueChanged event) {
        Log.i(TAG, "on remote value change");
        
        // Ignores events while the fragment is detached. The lists are reloaded from the server by
        // getRemotes on the next onResume.
        if(!isAdded()) {
            return;
        }

        Log.i(TAG, "on remote value change next");
        // Go through shared remote list and apply value
        for(int i = 0; i < mSharedRemoteList.size(); i++) {
            // Every entry with a matching id is replaced, not just the first, and the adapter is
            // notified for each one. For example, an event remote with id 7 and list ids [3, 7]
            // replaces index 1.
            if(event.getUnlockedRemote().getId() == mSharedRemoteList.get(i).getId()) {
                mSharedRemoteList.set(i, event.getUnlockedRemote());
                if(sharedAdapter != null) {
                    sharedAdapter.notifyDataSetChanged();
                }
            }
        }
    }


















    // =========== Logic functions =========== //

    private void revokeRemoteAccess(UnlockedRemote remote) {
        // Sends the remote's sha, the auth token and the user id as a string. On success the
        // progress bar stays visible until getRemotes finishes.
        mProgressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().revokeRemoteAccess(remote.getSha(),
                Utilities.getAuthToken(getActivity()),
                String.valueOf(Utilities.getUserId(getActivity())), new Callback<UnlockedRemote>() {
                    @Override
                    public void success(UnlockedRemote unlockedRemote, Response response) {

                        // Callbacks can arrive after the fragment is detached, when getActivity()
                        // returns null. Returning early keeps getRemotes from running against a
                        // missing activity.
                        if(!isAdded()) {
                            return;
                        }

                        getRemotes();
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if(!isAdded()) {
                            return;
                        }

                        mProgressBar.setVisibility(View.GONE);
                        Utilities.showErrorToast(getActivity());
                    }
                });
    }
    /**
     * Deletes on the server by the remote's numeric id, sent as a string. Success reloads both
     * lists, and failure hides the progress bar and shows an error toast.
     */
    private void deleteRemoteEntry(UnlockedRemote remote) {

        // Show progress bar
        mProgressBar.setVisibility(View.VISIBLE);

        // API call
        RemoteUnlockedParam param = new RemoteUnlockedParam(Utilities.getAuthToken(getActivity()), remote);
        ApiFactory.getInstance().deleteUnlockedRemote(String.valueOf(remote.getId()),
                Utilities.getAuthToken(getActivity()),
                new Callback<UnlockedRemote>() {
                    @Override
                    public void success(UnlockedRemote unlockedRemote, Response response) {

                        if(!isAdded()) {
                            return;
                        }

                        // Refresh the list
                        getRemotes();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(!isAdded()) {
                            return;
                        }

                        mProgressBar.setVisibility(View.GONE);
                        Utilities.showErrorToast(getActivity());
                    }
                });
    }
    /**
     * Chooses the screen from the highlighter visibility, so the button follows whichever tab is
     * shown. Both screens are pushed with no arguments, which separates adding a new remote from
     * editing one opened by an item tap.
     */
    @OnClick(R.id.addBtn) void addBtn() {
        if(friendsRemoteHighlighter.getVisibility() == View.VISIBLE) {
            // Add friend
            push(new AddFriendsRemoteFragment(), null);
        } else {
            // Add remote
            push(new CreateUnlockedRemote(), null);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps both lists in step with the server. It is also the first
        // load after onCreateView.
        getRemotes();
    }
    @OnClick(R.id.backBtn) void back() {
        pop();
    }

    /**
     * Converts the sharing code with Utilities, wraps it with the auth token, and asks the server
     * to grant access. A returned remote triggers a full reload, while a null body is reported as
     * an error like a failed call.
     */
    private void grantAccess(String sharingCode){
        if(!isAdded()) {
            return;
        }

        // Show progress bar
        mProgressBar.setVisibility(View.VISIBLE);

        // Convert code into server code
        String serverEncodedCode = Utilities.convertUnlockedDescriptionForServer(sharingCode);

        // API CALL
        UnlockedRemoteBasic remoteBasic = new UnlockedRemoteBasic(serverEncodedCode);
        RemoteGrantAccessParam remoteParam = new RemoteGrantAccessParam(Utilities.getAuthToken(getActivity()), remoteBasic);
        ApiFactory.getInstance().grantAccessRemote(remoteParam, new Callback<UnlockedRemote>() {
            @Override
            public void success(UnlockedRemote unlockedRemote, Response response) {

                if(!isAdded()) {
                    return;
                }

                if(unlockedRemote != null) {
                    getRemotes();

                } else {
                    Utilities.showErrorToast(getActivity());
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Show error message
                Utilities.showErrorToast(getActivity());
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches all unlocked remotes in one call and rebuilds both lists and adapters. A null body
     * hides the progress bar but leaves the previous lists and adapters untouched.
     */
    private void getRemotes() {

        // Show progress bar
        mProgressBar.setVisibility(View.VISIBLE);

        // LOAD the list of remotes from the server
        ApiFactory.getInstance().getUnlockedRemotes(Utilities.getAuthToken(getActivity()), new Callback<List<UnlockedRemote>>() {
            @Override
            public void success(List<UnlockedRemote> unlockedRemoteList, Response response) {

                if(!isAdded())
                    return;

                // Dismiss progress bar
                mProgressBar.setVisibility(View.GONE);

                if(unlockedRemoteList != null){

                    // Clear list first
                    mRemoteList.clear();
                    mSharedRemoteList.clear();

                    // Split into my remotes and remotes shared with me
                    for(int i = 0; i < unlockedRemoteList.size(); i++) {
                        // Ownership is decided by comparing each remote's user id with the stored
                        // current user id. With current id 5, a remote owned by 5 goes to
                        // mRemoteList and one owned by 9 goes to mSharedRemoteList.
                        if(unlockedRemoteList.get(i).getUserId() == Utilities.getUserId(getActivity())) {
                            mRemoteList.add(unlockedRemoteList.get(i));
                        } else {
                            mSharedRemoteList.add(unlockedRemoteList.get(i));
                        }
                    }

                    // Shared remote control list
                    sharedAdapter = new UnlockedSharedRemoteAdapter(
                            getActivity(),
                            R.layout.unlocked_shared_remote_list_item,
                            mSharedRemoteList
                    );
                    // A new adapter is set on each load rather than the old one being notified. It
                    // still wraps the same list object that the event handler edits.
                    sharedListView.setAdapter(sharedAdapter);
                    // Set list height
                    FormUtilities.setListViewHeightBasedOnItem(sharedListView);

                    // My remote control list
                    adapter = new UnlockedListAdapter(
                            getActivity(),
                            R.layout.unlocked_list_item,
                            mRemoteList
                    );
                    // Set after the shared list so both views show the freshly split data from
                    // this same response.
                    mListView.setAdapter(adapter);
                    // Set list height
                    FormUtilities.setListViewHeightBasedOnItem(mListView);


                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only hides the progress bar. Both lists keep their previous contents and
                // no error message is shown.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

}
