/*
 * Shows one how-to page, chosen by the HOW_TO argument, inside a child-stack screen; the toolbar
 * back arrow and the page's got-it button both pop the fragment. onCreateView binds views through
 * ButterKnife, posts an event that hides the tab layout, inflates the four page layouts and
 * attaches only the matching one to topLayout. onResume then sets up the toolbar and shows the
 * Intercom launcher. The live-chat row and the chat menu item take the same path: log an analytics
 * event, then open the chat through UtilitiesV3. onDestroyView releases the bindings and the
 * button reference.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import io.intercom.android.sdk.Intercom;

import org.greenrobot.eventbus.EventBus;

public class HowToFragment extends ChildStackFragment {

    /**
     * Argument key whose value picks the page; the four constants below are the values it accepts.
     */
    public static final String HOW_TO = "how_to";
    public static final String JOURNAL_HOW_TO = "journal_how_to";
    public static final String EDIT_HABIT_HOW_TO = "edit_habit_how_to";
    public static final String WEEKLY_TREND_HOW_TO = "weekly_trend_how_to";
    public static final String DAILY_TASKS_HOW_TO = "daily_tasks_how_to";
    /**
     * Holds the got-it button of the page that was attached. It stays null when no page matches,
     * and onDestroyView clears it.
     */
    Button gotItBtn;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarDivider)
    ImageView toolbarDivider;
    /**
     * Returned by ButterKnife.bind. Calling unbind on it nulls the bound fields and removes the
     * live-chat click listener, and it may be called only once.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.how_to_fragment, container, false);

        // Binding must come first, because topLayout and toolbarDivider are only set by this call.
        unbinder = ButterKnife.bind(this, root);

        // Hide Tablayout
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        // Each page is inflated with topLayout as the source of its layout params but is not
        // attached (false). Only one of the four is added below; the others are dropped.
        View howToJournalView = LayoutInflater.from(getActivity()).inflate(R.layout.how_to_journal, topLayout, false);
        View howToEditHabitView = LayoutInflater.from(getActivity()).inflate(R.layout.how_to_edit_habit, topLayout, false);
        View howToWeeklyTrendView = LayoutInflater.from(getActivity()).inflate(R.layout.how_to_weekly_trend, topLayout, false);
        View howToDailyTasksView = LayoutInflater.from(getActivity()).inflate(R.layout.how_to_daily_tasks, topLayout, false);

        Bundle args = getArguments();

        // With no arguments at all, no page is attached and gotItBtn stays null, which leaves the
        // toolbar back arrow as the only way out.
        if (args != null) {
            // A missing key falls back to the journal page, and a value matching none of the four
            // constants adds nothing. For example, WEEKLY_TREND_HOW_TO attaches
            // howToWeeklyTrendView and wires its gotIt button.
            String type = args.getString(HOW_TO, JOURNAL_HOW_TO);
            if (type.equals(JOURNAL_HOW_TO)) {
                topLayout.addView(howToJournalView);
                // The lookup runs on the attached page view, so each of the four layouts must
                // contain a gotIt view or the next call throws a NullPointerException.
                gotItBtn = howToJournalView.findViewById(R.id.gotIt);
                gotItBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop();
                    }
                });

            } else if (type.equals(EDIT_HABIT_HOW_TO)) {
                topLayout.addView(howToEditHabitView);
                gotItBtn = howToEditHabitView.findViewById(R.id.gotIt);
                gotItBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop();
                    }
                });

            } else if (type.equals(WEEKLY_TREND_HOW_TO)) {
                topLayout.addView(howToWeeklyTrendView);
                gotItBtn = howToWeeklyTrendView.findViewById(R.id.gotIt);
                gotItBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop();
                    }
                });

            } else if (type.equals(DAILY_TASKS_HOW_TO)) {
                topLayout.addView(howToDailyTasksView);
                gotItBtn = howToDailyTasksView.findViewById(R.id.gotIt);
                gotItBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop();
                    }
                });
            }
        }

        // INVISIBLE hides the divider but keeps the space it takes in the layout.
        toolbarDivider.setVisibility(View.INVISIBLE);


        return root;
    }

    /**
     * The binding class wires this handler to liveChatLayout through a debounced click listener.
     */
    @OnClick(R.id.liveChatLayout)
    void liveChat() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("ChatWithHabitExperts_NewMessage", null);
        UtilitiesV3.openReAmazeChat(requireActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        setToolBar();
        // Runs on every resume, so the launcher becomes visible again each time the user returns
        // to this screen.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
    }

    /**
     * Called from onResume, by which point the binding has set toolbar.
     */
    void setToolBar() {
        //Set toolbar
        toolbar.setTitle(getString(R.string.how_to));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // Removes any menu items the toolbar holds. No items are inflated in this class, so the
        // listener below only handles items added from elsewhere.
        toolbar.getMenu().clear();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // action_help opens help, and action_chat repeats liveChat's analytics event and
                // chat opening. Any other id does nothing.
                switch (id) {
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_chat:
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("ChatWithHabitExperts_NewMessage", null);
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                }
                // Every item is reported as handled, including ids that match neither case.
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // unbind throws IllegalStateException on a second call, so this expects exactly one
        // onDestroyView per onCreateView.
        unbinder.unbind();
        gotItBtn = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
