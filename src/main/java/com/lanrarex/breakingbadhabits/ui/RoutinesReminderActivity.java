/*
 * Shows a two-row list of switches that turn morning and evening routine reminders on or off.
 * onCreate binds the views and reads "is_morning_routine" from the launch intent to choose the
 * background. It then fills subscriptionList with two SubscriptionResponse entries whose checked
 * state comes from SharedPrefUtils, and sets up the toolbar. Each row's switch listener writes the
 * new state back through SharedPrefUtils and schedules or deletes reminders through
 * ReminderUtilities. Rows are told apart only by position 0 and 1, so the order set in
 * addRoutinesSubscriptions is what links a row to its reminder type.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SubscriptionResponse;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.List;

public class RoutinesReminderActivity extends AppCompatActivity {

    private static final String TAG = "Subscription";

    /**
     * Backing list handed to the adapter; addRoutinesSubscriptions clears and refills it with
     * exactly two entries.
     */
    List<SubscriptionResponse> subscriptionList = new ArrayList<>();

    SubscriptionAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.mainBg)
    RelativeLayout mainBg;

    /**
     * Defaults to false, so a missing intent or missing extra leads to the evening background.
     */
    boolean isMorningRoutine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_subscriptions_fragment);

        // Must follow setContentView; addRoutinesSubscriptions and setToolBar below use the bound
        // listView and toolbar.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        if (intent != null) {
            isMorningRoutine = intent.getBooleanExtra("is_morning_routine", false);
        }

        // Only the evening case replaces the background; the morning case keeps the layout's own.
        if (isMorningRoutine == false) {
            mainBg.setBackground(getResources().getDrawable(R.drawable.evening_routine_gradient));
        }

        addRoutinesSubscriptions();

        setToolBar();

    }

    /**
     * Each call rebuilds the list from the stored preferences and sets a new adapter. Morning is
     * added first and evening second, which is what the adapter's position checks rely on.
     */
    public void addRoutinesSubscriptions() {
        subscriptionList.clear();

        Log.i(TAG, "can schedule morning " + SharedPrefUtils.getCanScheduledMorningReminders(this));
        Log.i(TAG, "can schedule evening " + SharedPrefUtils.getCanScheduledEveningReminders(this));

        SubscriptionResponse morningSubscription = new SubscriptionResponse(-1, "Morning Routine Reminders", SharedPrefUtils.getCanScheduledMorningReminders(this));
        SubscriptionResponse eveningSubscription = new SubscriptionResponse(-2, "Evening Routine Reminders", SharedPrefUtils.getCanScheduledEveningReminders(this));

        subscriptionList.add(morningSubscription);
        subscriptionList.add(eveningSubscription);

        adapter = new SubscriptionAdapter(this, R.layout.manage_subscription_item, subscriptionList);
        listView.setAdapter(adapter);

    }

    /**
     * Sets the title, colour and back arrow; tapping the arrow finishes the activity.
     */
    void setToolBar() {
        toolbar.setTitle("Routine Reminders");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The menu is cleared and nothing is inflated here. The listener below acts only on items
        // with the action_chat or action_help ids; it returns true for every item, so other ids
        // are consumed without any action.
        Menu menu = toolbar.getMenu();
        menu.clear();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(RoutinesReminderActivity.this);
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(RoutinesReminderActivity.this);

                        break;
                }
                return true;
            }
        });
    }

    /**
     * Array adapter over the routine rows; it keeps its own references to the list and context for
     * getView and the switch listener.
     */
    public class SubscriptionAdapter extends ArrayAdapter<SubscriptionResponse> {

        int layoutResourceId;
        Context mContext;
        List<SubscriptionResponse> data = null;


        public SubscriptionAdapter(Context context, int layoutResourceId, List<SubscriptionResponse> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
        }

        @Override
        public View getView(final int position, View listItem, ViewGroup parent) {
            View view = listItem;
            if (view == null) {

                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(layoutResourceId, parent, false);
            }

            SubscriptionResponse subscription = data.get(position);

            LatoMediumTextView text_title = view.findViewById(R.id.text);
            Switch catSwitch = view.findViewById(R.id.catSwitch);

            text_title.setText(subscription.getName());
            catSwitch.setChecked(subscription.getIsSubscribed());


            // The listener captures the row position. Position 0 stores the morning flag and
            // position 1 the evening flag; any other position does nothing. The first argument to
            // the ReminderUtilities calls is true for morning and false for evening.
            catSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Log.i("test", "on check changed listener " + position);
                    if (position == 0) {
                        SharedPrefUtils.saveCanScheduledMorningReminders(mContext, b);
                        if (b) ReminderUtilities.scheduleRoutineReminders(true,true,mContext);
                        else ReminderUtilities.deleteRoutineReminders(true,mContext);
                    } else if (position == 1) {
                        SharedPrefUtils.saveCanScheduledEveningReminders(mContext, b);
                        if (b) ReminderUtilities.scheduleRoutineReminders(false,true,mContext);
                        else ReminderUtilities.deleteRoutineReminders(false,mContext);
                    }
                }
            });

            return view;
        }
    }
}
