/*
 * Shows a list of switches: two local routine-reminder rows built from shared preferences,
 * followed by server notification subscriptions fetched through the API unless the fragment was
 * opened with isFromRoutine set. Every adapter created here wraps the shared subscriptionList.
 * addRoutinesSubscriptions clears that list and reinserts the two local rows, so server rows are
 * appended after it. Toggling the row at position 0 or 1 saves a preference and schedules or
 * deletes reminders locally, while any other row sends a one-id subscribe or unsubscribe request
 * whose response rebuilds the list. Network callbacks return early, before touching views, when
 * the fragment is no longer added.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ManageNotificationParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SubscriptionResponse;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ManageSubscriptionsFragment extends ChildStackFragment {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.listView)
    ListView listView;

    /**
     * Replaced with a new instance on each refresh instead of being notified of changes.
     */
    SubscriptionAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private static final String TAG = "Subscription";


    /**
     * Index 0 holds the morning row and index 1 the evening row, which getView relies on when it
     * picks local handling by position.
     */
    List<SubscriptionResponse> subscriptionList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_subscriptions_fragment, container, false);
        // Binding must happen before addRoutinesSubscriptions, which calls setAdapter on the bound
        // listView.
        ButterKnife.bind(this, view);

        // Missing arguments or a missing key both leave isFromRoutine false, so server
        // subscriptions load.
        Bundle args = getArguments();
        boolean isFromRoutine = false;
        if (args != null) {
            isFromRoutine = args.getBoolean("isFromRoutine");
        }

        // Local rows go in first so they take positions 0 and 1 before any server rows are
        // appended.
        addRoutinesSubscriptions();
        if (!isFromRoutine) {
            getNotificationSubscriptions();

        }


        return view;
    }

    void getNotificationSubscriptions() {
        progressBar.setVisibility(View.VISIBLE);

        ApiFactory.getInstance().getNotificationSubscriptions(Utilities.getAuthToken(getActivity()), new Callback<List<SubscriptionResponse>>() {
            @Override
            public void success(List<SubscriptionResponse> subscriptionResponses, Response response) {
                // The response can arrive after the fragment is detached, when getActivity and the
                // bound views are no longer usable, so the result is dropped.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);

                if (subscriptionResponses != null) {
                    // Appends to a list that already holds the two routine rows, so three server
                    // entries give five rows.
                    for (int i = 0; i < subscriptionResponses.size(); i++) {
                        subscriptionList.add(subscriptionResponses.get(i));
                    }

                    // The new adapter wraps the same list object as the previous one.
                    adapter = new SubscriptionAdapter(getActivity(), R.layout.manage_subscription_item, subscriptionList);

                    listView.setAdapter(adapter);

                } else {
                    // A null body is reported as an error, and the routine rows stay visible.
                    Utilities.showErrorToast(getActivity());
                }


            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    /**
     * Resets the shared list to exactly the two local rows, drops any server rows and rebinds the
     * list view. Callers that want server rows must append them afterwards.
     */
    public void addRoutinesSubscriptions() {
        subscriptionList.clear();
        Log.i(TAG, "can schedule morning " + SharedPrefUtils.getCanScheduledMorningReminders(getActivity()));
        Log.i(TAG, "can schedule evening " + SharedPrefUtils.getCanScheduledEveningReminders(getActivity()));
        // The ids -1 and -2 mark the local rows, but getView routes them by position, not by id.
        SubscriptionResponse subscriptionResponse = new SubscriptionResponse(-1, "Morning Routine Reminders", SharedPrefUtils.getCanScheduledMorningReminders(getActivity()));
        SubscriptionResponse subscriptionResponse2 = new SubscriptionResponse(-2, "Evening Routine Reminders", SharedPrefUtils.getCanScheduledEveningReminders(getActivity()));
        subscriptionList.add(subscriptionResponse);
        subscriptionList.add(subscriptionResponse2);
        adapter = new SubscriptionAdapter(getActivity(), R.layout.manage_subscription_item, subscriptionList);
        listView.setAdapter(adapter);

    }

    public class SubscriptionAdapter extends ArrayAdapter<SubscriptionResponse> {
        int layoutResourceId;
        Context mContext;
        /**
         * Holds the same list object that was passed in, so changes to the fragment's list show
         * through here.
         */
        List<SubscriptionResponse> data = null;

        public SubscriptionAdapter(Context context, int layoutResourceId, List<SubscriptionResponse> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View listItem = convertView;
            // Reuses a recycled row when one is given and inflates a new one only when none is.
            if (convertView == null) {
                listItem = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
            }

            final SubscriptionResponse object = data.get(position);
            LatoMediumTextView labelView = (LatoMediumTextView) listItem.findViewById(R.id.text);
            Switch aSwitch = (Switch) listItem.findViewById(R.id.catSwitch);

            labelView.setText(object.getName());
            // Clearing the listener before setChecked stops a recycled row's old listener from
            // firing for its previous position and sending an unwanted toggle.
            aSwitch.setOnCheckedChangeListener(null);
            aSwitch.setChecked(object.getIsSubscribed());

            aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i("test", "on check changed listener " + position);
                    // Position, not id, selects the handling, so this depends on the routine rows
                    // staying at indexes 0 and 1.
                    if (position == 0) {  //toggle morning reminder and save to shared preference
                        SharedPrefUtils.saveCanScheduledMorningReminders(mContext, isChecked);
                        if (isChecked) {
                            // The first flag is true here and false in the evening branch,
                            // matching the flag passed to deleteRoutineReminders.
                            ReminderUtilities.scheduleRoutineReminders(true, true, mContext);
                        } else {
                            ReminderUtilities.deleteRoutineReminders(true, mContext);
                        }
                    } else if (position == 1) { //toggle evening reminder and save to shared preference
                        SharedPrefUtils.saveCanScheduledEveningReminders(mContext, isChecked);
                        if (isChecked) {
                            ReminderUtilities.scheduleRoutineReminders(false, true, mContext);
                        } else {
                            ReminderUtilities.deleteRoutineReminders(false, mContext);
                        }
                    } else {
                        // Server rows put their single id into exactly one of the two lists and
                        // leave the other empty. The local subscriptionList shadows the fragment
                        // field inside this listener.
                        if (isChecked) {
                            //subscribe

                            List<Integer> subscriptionList = new ArrayList<>();
                            List<Integer> unsubscriptionList = new ArrayList<>();
                            subscriptionList.add(object.getId());
                            changeSubscription(subscriptionList, unsubscriptionList);
                        } else {
                            //unsubscribe

                            List<Integer> subscriptionList = new ArrayList<>();
                            List<Integer> unsubscriptionList = new ArrayList<>();
                            unsubscriptionList.add(object.getId());
                            changeSubscription(subscriptionList, unsubscriptionList);
                        }
                    }


                }
            });
            return listItem;
        }
    }

    /**
     * Shows progress and posts both id lists with the auth token. On success, the returned entries
     * replace the server rows after the routine rows are reset.
     */
    public void changeSubscription(List<Integer> subscriptionList, List<Integer> unsubscriptionList) {
        progressBar.setVisibility(View.VISIBLE);

        ManageNotificationParam param = new ManageNotificationParam(Utilities.getAuthToken(getActivity()), subscriptionList, unsubscriptionList);

        ApiFactory.getInstance().changeNotificationSubscription(param, new Callback<List<SubscriptionResponse>>() {
            @Override
            public void success(List<SubscriptionResponse> subscriptionResponses, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (subscriptionResponses != null) {
                    // Resetting first discards the old server rows, so the response's entries
                    // replace them instead of being appended to them.
                    addRoutinesSubscriptions();
                    // subscriptionList here is the method parameter, not the field, so the size
                    // logged is the number of ids sent to subscribe.
                    Log.i("SUBS", "subscription list size  " + subscriptionList.size());
                    for (int i = 0; i < subscriptionResponses.size(); i++) {
                        // Qualified with the outer instance because the parameter shadows the
                        // field.
                        ManageSubscriptionsFragment.this.subscriptionList.add(subscriptionResponses.get(i));
                    }

                    adapter = new SubscriptionAdapter(getActivity(), R.layout.manage_subscription_item, ManageSubscriptionsFragment.this.subscriptionList);

                    listView.setAdapter(adapter);

                } else {
                    Log.i("SUBS", "subscription list error  " + subscriptionList.size());
                    Utilities.showErrorToast(getActivity());
                    // On a null body only the two routine rows remain, so the server rows
                    // disappear from the list.
                    addRoutinesSubscriptions();
                    adapter = new SubscriptionAdapter(getActivity(), R.layout.manage_subscription_item, ManageSubscriptionsFragment.this.subscriptionList);

                    listView.setAdapter(adapter);

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Logged before the isAdded check, so it runs even after the fragment is detached.
                Log.i("SUBS", "on failure subc " + error.getLocalizedMessage());
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());

                // The list is left unchanged, and rebinding redraws each switch from the object's
                // stored isSubscribed value, so the switch the user flipped shows its old state
                // again.
                adapter = new SubscriptionAdapter(getActivity(), R.layout.manage_subscription_item, ManageSubscriptionsFragment.this.subscriptionList);

                listView.setAdapter(adapter);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title, icon and listeners are set again each time the
        // fragment returns to the foreground.
        setToolBar();
    }

    void setToolBar() {
        toolbar.setTitle("Manage subscriptions");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        //set back icon listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go back
                pop();
            }
        });

        // Removes any items already on the toolbar's menu before the click listener is attached.
        toolbar.getMenu().clear();


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();


                switch (id) {
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;


                    case R.id.action_chat:

                        //analytics
                        Bundle params = new Bundle();
                        // The event carries only the value from Utilities.getAnalyticsEmail.
                        params.putString("email",
                                Utilities.getAnalyticsEmail(getActivity()));

                        FirebaseAnalytics mFirebaseAnalytics =
                                FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("ChatWithHabitExperts_NewMessage", params);

                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;

                }


                // Returns true for every item, including ids that match neither case, so each
                // click counts as handled.
                return true;
            }
        });

    }
}
