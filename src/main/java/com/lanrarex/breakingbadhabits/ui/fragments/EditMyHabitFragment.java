/*
 * Shows the user's current habit and their reminder count in a screen on the child fragment stack,
 * and fetches from the server how many people share the habit's category. onCreateView fills the
 * texts and starts the request, and it can open the habit-change screen right away if the
 * arguments ask for it. onResume registers a local broadcast receiver that updates the habit name,
 * rebuilds the toolbar and refreshes the reminder count. onDestroy unregisters that receiver.
 * Tapping the habit row opens OnBoardingInsideAppActivity, and tapping the reminders row opens
 * NotificationActivity.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitTemplateResponse;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.ui.NotificationActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingInsideAppActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditMyHabitFragment extends ChildStackFragment {
    /**
     * Boolean argument key; when it is true, onCreateView opens the habit-change activity as soon
     * as the view is created.
     */
    public static final String OPEN_AUTOMATICALLY_EXTRA =  "openAutomaticallyExtra";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.habitName)
    LatoRegularTextView habitName;
    @BindView(R.id.habitAddText)
    LatoRegularTextView habitAddText;
    @BindView(R.id.reminderAddText)
    LatoRegularTextView reminderAddText;
    @BindView(R.id.peopleCount)
    LatoRegularTextView peopleCount;
    @BindView(R.id.toolbarDivider)
    ImageView toolbarDivider;
    public EditMyHabitFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_edit_my_habit, container, false);
        // Binding must happen before any @BindView field is used below; the returned Unbinder is
        // not kept.
        ButterKnife.bind(this, view);


        Bundle bundle = getArguments();


        // getBoolean defaults to false, so missing arguments or a missing key leave the screen as
        // it is.
        if (bundle != null && bundle.getBoolean(OPEN_AUTOMATICALLY_EXTRA, false)) {
            openHabitChangePage();
        }



        toolbarDivider.setVisibility(View.INVISIBLE);
        // When the stored habit name is empty, the screen shows the "no active habit" text and
        // offers "add"; otherwise it shows the name and offers "change".
        if (Utilities.getCurrentHabitName(getActivity()).equals("")) {

            habitName.setText(getString(R.string.no_active_habit));
            habitAddText.setText(getString(R.string.add_string));
        } else {
            habitName.setText(Utilities.getCurrentHabitName(getActivity()));
            habitAddText.setText(getString(R.string.change_string));
        }


        setRemindersCount();
        getHabitTemplate();
        return view;
    }

    /**
     * Shows the reminder count as plain text, for example 3 reminders give "3", and an empty list
     * shows the "add" string; when the list is null, the text keeps whatever it had before.
     */
    private void setRemindersCount() {
        List remindersList = Utilities.getHabitReminderList(getActivity());

        if (remindersList != null) {
            if (remindersList.size() > 0) {
                reminderAddText.setText("" + remindersList.size());
            } else {
                reminderAddText.setText(getString(R.string.add_string));
            }
        }
    }

    /**
     * Handles "habit_info_broadcast" intents by showing the habit_name_extra value as the habit
     * name and clearing the people count; this method does not start a new count request.
     */
    private BroadcastReceiver mMessageReceiverUpdateHabitInfo = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent != null) {
                habitName.setText("" + intent.getStringExtra("habit_name_extra"));
                peopleCount.setText("");
            }


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onResume, so the receiver does not outlive the
        // fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateHabitInfo);
    }

    /**
     * Requests all habit templates asynchronously. On success it walks the list and, at the first
     * template whose category id equals the current habit's, shows that template's count, for
     * example 120 gives "120 people doing the same habit", then stops. With no current habit or no
     * match, the text stays as it was, and failures are ignored.
     */
    void getHabitTemplate(){
        ApiFactory.getInstance().getHabitTemplate(new Callback<List<HabitTemplateResponse>> ()
        {


            @Override
            public void success(List<HabitTemplateResponse> _Response, Response response) {
                if(_Response!=null) {
                    Log.i("ss","templates are "+_Response.size());
                    for(int i=0;i<_Response.size();i++){
                        HabitDB currentHabit = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();

                        if(currentHabit!=null && currentHabit.getHabitCategoryId() == _Response.get(i).getHabitCategoryId()){
                            peopleCount.setText(_Response.get(i).getPeopleCount()+" people doing the same habit");
                            break;
                        }
                    }
                }else{
                    Log.i("jnsn","templates are null");
                }



            }

            @Override
            public void failure(RetrofitError error) {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is unregistered first so that repeated onResume calls leave it registered
        // only once; LocalBroadcastManager just returns when the receiver was not registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateHabitInfo);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateHabitInfo,
                new IntentFilter("habit_info_broadcast"));

        setToolbar();
        // Refreshed on every resume so the count reflects reminders added in NotificationActivity.
        setRemindersCount();
    }

    /**
     * Rebuilds the toolbar on each resume; the navigation arrow pops this fragment off the child
     * stack.
     */
    private void setToolbar() {

        toolbar.setTitle("Edit My Habit");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // The menu is cleared before it is inflated again, which keeps repeated resumes from
        // adding duplicate items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_edit_profile);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                switch (item.getItemId()) {
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                    case R.id.action_more_btn:
                        moreOptions();
                        break;
                }


                // Returns true for every item, including ids the switch does not list, so every
                // menu click counts as handled here.
                return true;
            }
        });
    }

    /**
     * Shows a two-item list dialog. Index 0 ("How To") pushes a HowToFragment whose "how_to"
     * argument is "edit_habit_how_to", and index 1 ("Cancel") has no case, so choosing it only
     * closes the dialog.
     */
    void moreOptions() {


        final CharSequence[] items = {"How To","Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Edit My Habit");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {


                switch (item) {
                    case 0:

                        Bundle bundle = new Bundle();
                        bundle.putString("how_to","edit_habit_how_to");
                        push(new HowToFragment(), bundle);
                        break;

                }

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Also called directly from onCreateView when OPEN_AUTOMATICALLY_EXTRA is set. It logs the
     * "ChooseHabit_EditHabit" analytics event with the user's analytics email, then starts the
     * onboarding activity with to_do_extra set to "add_habit".
     */
    @OnClick(R.id.habitLayout)
    void openHabitChangePage() {


        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));


        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("ChooseHabit_EditHabit", analyticsBundle);

        Intent intent = new Intent(getActivity(), OnBoardingInsideAppActivity.class);
        intent.putExtra("to_do_extra", "add_habit");
        startActivity(intent);
    }

    /**
     * Bound to the reminders row; when the user returns, the count is refreshed by onResume.
     */
    @OnClick(R.id.remindersLayout)
    void openReminders() {
        startActivity(new Intent(getActivity(), NotificationActivity.class));

    }

}
