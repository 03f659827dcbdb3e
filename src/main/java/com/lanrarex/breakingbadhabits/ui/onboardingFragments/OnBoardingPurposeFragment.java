package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.Habits;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitStats;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitTemplateResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyCurrentHabitResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PreFinishInfoHabitResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.event.OnHabitOnBCompleteEvent;
import com.lanrarex.breakingbadhabits.model.event.OnHabitOnBCompleteForHomeEvent;
import com.lanrarex.breakingbadhabits.ui.HabitInAppOnBoardingActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.squareup.picasso.Picasso;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Overrides the onBackPressed hook of OnboardingFragment; the fragment transactions in this class
 * replace the onboarding_fragment_view container, so the host activity must provide it for those
 * calls.
 */
public class OnBoardingPurposeFragment extends OnboardingFragment {

    /**
     * Used both as the log tag and as the back-stack name for the transactions this fragment
     * commits.
     */
    public static final String TAG = "Purpose";

    /**
     * Extra key under which sendBroadcastToUpdateHabitInfo stores the habit name in the broadcast
     * intent.
     */
    public final static String HABIT_NAME_EXTRA = "habit_name_extra";
    public final static String HABIT_ID_EXTRA = "habit_id_extra";
    public static final String SCREEN_TYPE_EXTRA = "screen_type";
    public static final String BREAK_HABIT_SCREEN_TYPE = "break_habit";
    public static final String STOP_CRAVING_SCREEN_TYPE = "stop_craving";
    public static final String STOP_SMOKING_SCREEN_TYPE = "stop_smoking";
    public static final String START_HABIT_SCREEN_TYPE = "start_habit";

    public static final String START_WORKOUT_SCREEN_TYPE = "start_workout";
    public static final String GET_PRODUCTIVE_SCREEN_TYPE = "get_productive";

    @BindView(R.id.purpose_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.gridView1)
    GridView gridView;

    @BindView(R.id.back_arrow)
    LinearLayout backArrow;

    //for send broadcast
    public static final String HABIT_INFO_BROADCAST = "habit_info_broadcast";
    List<Boolean> purposeTickList = new ArrayList<Boolean>();

    /**
     * Labels in the same order as the positions returnPurposeInt maps, so index 2 is "Quit
     * smoking" and maps to QUIT_SMOKING; Arrays.asList gives a fixed-size list, so add and remove
     * throw.
     */
    List<String> purposeNameList = Arrays.asList("Break a bad habit", "Reduce cravings", "Quit smoking",
                                                "Form a good habit", "Start working out", "Get productive");
    List<Integer> purposeIdList = new ArrayList<Integer>();
    CustomAdapter adpater;
    /**
     * Pre-finish info for the current habit; it stays null when that request fails or when no
     * current habit was found, and showViewAccordingToPreFinishInfo then goes straight to the
     * reason dialog.
     */
    PreFinishInfoHabitResponse preFinishResponse;
    /**
     * Set once the pre-finish request returns, on success or failure, so it marks completion
     * rather than success; it stays false when there is no current habit because the request is
     * never sent.
     */
    boolean preFinishLoaded = false;

    /**
     * True when hosted by OnBoardingInsideAppActivity; the back arrow is then always shown and
     * goBack finishes the activity instead of popping the back stack.
     */
    boolean isFromMainApp = false;
    /**
     * Taken from the is_in_app_onboarding argument; decides whether the final dialog's OK opens
     * HabitInAppOnBoardingActivity or finishes the activity.
     */
    boolean isInAppOnboarding = false;

    /**
     * Null when the user has no current habit or the lookup failed; this switches grid taps
     * between direct creation and the replace-habit dialogs, and switches createHabit to the
     * request that sends a reason.
     */
    CurrentHabit currentHabitGoal = null;
    HabitStats stats = null;
    List<Habits> habitsListArray = new ArrayList<Habits>();
    /**
     * Whole days since the current habit started, computed in showViewAccordingToPreFinishInfo and
     * read afterwards by showConfirmationDialog to mark the days tick; 0 when no start date is
     * known.
     */
    int daysBetween = 0;
    /**
     * Reason sent with createHabitWithReason: DONE, NOT_DONE or the user's own text, set by the
     * confirmation and reason dialogs before createHabit runs; empty until one of them sets it.
     */
    String reason = "";
    /**
     * Id of the tapped template's last habit, captured when the restart dialog is offered and sent
     * by continueHabit if the user picks continue.
     */
    int lastHabitId = 0;
    /**
     * Name of the last tapped template, in its original casing; used for the continue request, its
     * broadcast and its final dialog.
     */
    String lastHabitName = "";
    /**
     * Description of the newly created habit, filled only on the replace-with-reason path and
     * passed to HabitInAppOnBoardingActivity; stays empty on the other paths.
     */
    String habitDesc = "";

    /**
     * Templates backing the grid; replaced by the server list on each successful load, and
     * positions from grid taps index into it.
     */
    List<HabitTemplateResponse> habitsTemplateArray = new ArrayList<HabitTemplateResponse>();

    /**
     * Static, so it outlives this fragment instance; this class only ever sets it to true, after a
     * successful create or continue.
     */
    public static boolean subscribedToNewHabit = false;

    /**
     * Fixed reason strings sent to the server when the user says they want another habit or are
     * done with the current one.
     */
    public static final String NOT_DONE = "I want to try another habit";
    public static final String DONE = "I'm done with this habit";

    public OnBoardingPurposeFragment() {
    }

    /**
     * Back presses are ignored while the arrow is hidden, so the system back key follows the same
     * rule as the on-screen arrow.
     */
    @Override
    public void onBackPressed() {
        if (backArrow.getVisibility() == View.VISIBLE) {
            goBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_onboarding_purpose, container, false);
        ButterKnife.bind(this, view);

        // Subscribes to OnHabitOnBCompleteEvent; the matching unregister call is in onDestroy.
        EventBus.getDefault().register(this);

        // Must follow ButterKnife.bind because getCurrentHabit shows progressBar right away; it
        // starts the request chain that ends in the template grid.
        getCurrentHabit();

        Bundle args = getArguments();

        // A missing Bundle or a missing key leaves isInAppOnboarding false.
        if (args != null && args.getBoolean("is_in_app_onboarding", false)) {
            isInAppOnboarding = true;
        }

        // Compares the host activity's simple class name as a string, so renaming that activity
        // class turns this branch off without a compile error.
        if (isAdded() && getActivity().getClass().getSimpleName().equals("OnBoardingInsideAppActivity")) {
            isFromMainApp = true;
        }

        if (isFromMainApp) {
            backArrow.setVisibility(View.VISIBLE);
        } else {
            // The Handler is built on the calling thread's looper, the main thread here; the
            // back-stack depth is read 300 ms later, and the arrow shows only when there is an
            // entry for goBack to pop.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            Log.i(TAG, "in on handler");

                            if (isAdded()) {
                                FragmentManager manager = getActivity().getSupportFragmentManager();
                                if (manager == null) {
                                } else {
                                    if (manager.getBackStackEntryCount() == 0) {
                                        backArrow.setVisibility(View.GONE);
                                    } else {
                                        backArrow.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    },
                    300);

        }
        return view;
    }

    /**
     * Adapter over the habit templates: one cell per template showing its name and an icon loaded
     * by Picasso, with the default template drawable as placeholder.
     */
    public class GridAdapter extends BaseAdapter {
        private Context context;
        private final List<HabitTemplateResponse> data;

        public ImageLoader imageLoader;

        //Constructor to initialize values
        public GridAdapter(Context c, List<HabitTemplateResponse> d) {
            context = c;
            data = d;
            imageLoader = new ImageLoader(context,R.drawable.habit_template_default);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View gridView;

            // Reuses a recycled cell when the grid offers one; otherwise inflates
            // purpose_grid_item with no parent.
            if (convertView == null) {

                gridView = new View(context);

                gridView = inflater.inflate(R.layout.purpose_grid_item, null);
            } else {
                gridView = convertView;
            }

            HabitTemplateResponse temp = data.get(position);

            TextView textView = (TextView) gridView.findViewById(R.id.habitName);

            final ImageView imageView = (ImageView) gridView.findViewById(R.id.habitIcon);


            // Picasso loads only when the cell views exist and the template has an icon; the
            // placeholder shows until the download finishes.
            if(imageView!=null&&temp!=null&&temp.getIcon()!=null){
                Picasso.with(context).load(temp.getIcon())
                        .placeholder(R.drawable.habit_template_default)
                        .into(imageView);
            }

            // Appending an empty string turns a null name into the text "null" instead of
            // throwing.
            textView.setText(temp.getName() + "");

            return gridView;
        }
    }

    /**
     * Shows the progress bar and asks the server for the user's current habit. While attached,
     * every outcome calls getHabitTemplate; only a response that holds a current habit also
     * records the goal and stats and starts getPreFinishStatus for that habit's id, so the grid
     * can appear before the pre-finish data arrives.
     */
    void getCurrentHabit() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getMyCurrentHabit(new Callback<MyCurrentHabitResponse>() {
            @Override
            public void success(MyCurrentHabitResponse myCurrentHabitResponse, Response response) {
                // Callbacks can arrive after the fragment is detached; returning early keeps
                // getActivity and the views from being touched then.
                if (!isAdded()) {
                    return;
                }

                if (myCurrentHabitResponse != null && myCurrentHabitResponse.getCurrentHabit() != null) {
                    CurrentHabit currentHabitResponse = myCurrentHabitResponse.getCurrentHabit();

                    currentHabitGoal = myCurrentHabitResponse.getCurrentHabit();
                    stats = myCurrentHabitResponse.getStats();


                    // Templates and pre-finish info are requested back to back and can finish in
                    // either order; preFinishLoaded tells the tap handlers whether the second has
                    // landed.
                    getHabitTemplate();

                    getPreFinishStatus(currentHabitGoal.getId());
                } else {

                    currentHabitGoal = null;

                    getHabitTemplate();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }

                // A failed lookup is treated like having no current habit, so taps create habits
                // directly without the replace dialogs.
                currentHabitGoal = null;

                getHabitTemplate();
            }
        });
    }

    /**
     * Asks the server to continue the habit with the given id instead of creating a new one. On a
     * status below 400 it sets the subscription flag, broadcasts lastHabitName, logs the name
     * argument and shows the final dialog in its "Back on" form; a status of 400 or more only
     * shows a toast. A volts banner appears whenever the response carries volts, whatever the
     * status.
     */
    void continueHabit(int id, final String name) {

        AccessTokenParam params = new AccessTokenParam(Utilities.getAuthToken(getActivity()));

        ApiFactory.getInstance().continueHabit(params, String.valueOf(id), new Callback<PreFinishInfoHabitResponse>() {
            @Override
            public void success(PreFinishInfoHabitResponse preFinishInfoHabitResponse, Response response) {
                if (!isAdded()) {
                    return;
                }

                if (response.getStatus() >= 400) {
                    Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();
                } else {

                    subscribedToNewHabit = true;

                    sendBroadcastToUpdateHabitInfo(lastHabitName);


                    Bundle bundle = new Bundle();
                    bundle.putString("habit", name);
                    FirebaseAnalytics.getInstance(getActivity())
                            .logEvent("ChooseHabit_HabitSelect_Continued", bundle);

                    showAllGoodDialog(lastHabitName, true);
                }

                if (preFinishInfoHabitResponse != null && preFinishInfoHabitResponse.getVolts() != null) {
                    Volts volts = preFinishInfoHabitResponse.getVolts();

                    Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }

                Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches pre-finish info for the current habit; its zaps-and-urges and lessons-completed
     * flags, together with the day count, decide which dialog showViewAccordingToPreFinishInfo
     * opens. Both callbacks set preFinishLoaded so taps are no longer ignored even when the fetch
     * fails, and in that case preFinishResponse stays null.
     */
    void getPreFinishStatus(final int habitId) {
        ApiFactory.getInstance().getPreFinishInfoHabit(String.valueOf(habitId), new Callback<PreFinishInfoHabitResponse>() {
            @Override
            public void success(PreFinishInfoHabitResponse preFinishInfoHabitResponse, Response response) {

                preFinishResponse = preFinishInfoHabitResponse;

                preFinishLoaded = true;
            }

            @Override
            public void failure(RetrofitError error) {
                preFinishLoaded = true;
            }
        });
    }

    /**
     * Loads the template list and hides the progress bar on any attached outcome. A null list or a
     * failure shows an error toast and leaves the screen after a delay; an empty list still builds
     * an empty grid.
     */
    void getHabitTemplate() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getHabitTemplate(new Callback<List<HabitTemplateResponse>>() {
            @Override
            public void success(List<HabitTemplateResponse> habits, Response response) {
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);

                if (habits == null) {
                    Log.i("Purpose", "templates are null");
                    waitAndGoBack();
                } else {
                    Log.i("Purpose", "templates are " + habits.size());

                    // The server list replaces the field itself, so later taps index into the same
                    // list the adapter shows.
                    habitsTemplateArray = habits;

                    showGrid();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }

                Log.i("Purpose", "in template failure");
                progressBar.setVisibility(View.GONE);

                waitAndGoBack();

            }
        });
    }

    /**
     * Shows the error toast, then calls goBack 1300 ms later on the main looper; goBack checks
     * isAdded itself, so nothing runs if the fragment has gone by then.
     */
    void waitAndGoBack() {
        Toast.makeText(getActivity(), "Something went wrong! Please contact support.", Toast.LENGTH_SHORT).show();

        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    public void run() {
                        goBack();
                    }
                },
                1300);
    }

    /**
     * Binds a new GridAdapter over habitsTemplateArray and installs the tap handler that picks the
     * next step for the chosen template.
     */
    void showGrid() {

        int length = habitsTemplateArray.size();

        double number = (length % 3 == 0) ? length / 3.0 : (length / 3.0) + 1;

        Log.i(TAG, "number " + number);

        GridAdapter adpater = new GridAdapter(getActivity(), habitsTemplateArray);

        gridView.setAdapter(adpater);

        // Attach the click event listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // With no current habit, templates whose lower-cased name contains "custom" or
            // "craving" open the naming dialog, and the rest are created at once with the
            // template's name. With a current habit, a template whose last habit exists and is
            // completed or current offers restart or continue; any other goes to the pre-finish
            // check. For example, "Reduce Cravings" with no current habit opens the naming dialog
            // titled "Craving".
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stored before branching, so continueHabit and the dialogs see the tapped name
                // whichever path follows.
                lastHabitName = habitsTemplateArray.get(position).getName();



                // Lower-cased copy used only for the substring tests; lastHabitName keeps the
                // original casing.
                String habitName = habitsTemplateArray.get(position).getName().toLowerCase();


                if (currentHabitGoal == null) {
                    if(habitName.contains("custom")||habitName.contains("craving")){
                    showCustomDialog(habitsTemplateArray.get(position));
                    }else{
                        createHabit(habitsTemplateArray.get(position),"");
                    }
                }else{
                    if (habitsTemplateArray.get(position).getLastHabit() != null && habitsTemplateArray.get(position).getLastHabit().getCompletedOrCurrent()) {

                    // continueHabit later sends this id, which belongs to the template's last
                    // habit and not to the template itself.
                    lastHabitId = habitsTemplateArray.get(position).getLastHabit().getId();


                        if (habitName.contains("custom") || habitName.contains("craving")) {
                            showRestartHabitDialog(habitsTemplateArray.get(position), "", true);
                        }else{
                            showRestartHabitDialog(habitsTemplateArray.get(position), "", false);
                        }



                } else {
                        if (habitName.contains("custom") || habitName.contains("craving")) {
                            showViewAccordingToPreFinishInfo(habitsTemplateArray.get(position), "", true);
                        } else {
                            showViewAccordingToPreFinishInfo(habitsTemplateArray.get(position), "", false);
                        }

                }
                }
            }
        });
    }

    // does nothing until the pre-finish info request has returned
    void showViewAccordingToPreFinishInfo(final HabitTemplateResponse template, final String name, final boolean isCustom){

        // With pre-finish data, a habit older than 21 days that has neither the zaps-and-urges
        // flag nor completed lessons goes to the reason dialog, and every other combination goes
        // to the confirmation dialog; without that data the reason dialog opens directly.
        if (preFinishLoaded) {

            if (currentHabitGoal != null && preFinishResponse != null) {

                if (currentHabitGoal.getStartedAtDate() == null) {
                    daysBetween = 0;
                } else {
                    // Days from the parsed start date to now, kept in the field because
                    // showConfirmationDialog reads it; for example, a habit started 30 days ago
                    // with both flags false opens the reason dialog, while one started 10 days ago
                    // opens the confirmation dialog with its days tick crossed out.
                    daysBetween = Utilities.calculateDaysBetween(Utilities.getDateForHabitGoalString(currentHabitGoal.getStartedAtDate()), Calendar.getInstance());
                }

                boolean zapsMoreThanMax = preFinishResponse.getZapsAndUrges();
                boolean lessonsCompleted = preFinishResponse.getLessonsCompleted();

                if (daysBetween > 21 && !zapsMoreThanMax && !lessonsCompleted) {

                     showWhyAreYouChangingDialog(template, name,isCustom);
                } else {

                     showConfirmationDialog(template, name, isCustom);
                }

            } else {
                // Reached when the pre-finish fetch failed, leaving preFinishResponse null.
                showWhyAreYouChangingDialog(template, name, isCustom);
            }
        }
    }

    /**
     * Runs when an OnHabitOnBCompleteEvent is posted: closes the host activity and forwards the
     * completion as OnHabitOnBCompleteForHomeEvent to other subscribers.
     */
    @Subscribe
    public void onHabitOnBoardingCompleteEvent(OnHabitOnBCompleteEvent event) {
        if (!isAdded()) {
            return;
        }

        Log.i(TAG, "in on purpose going to finish screen");
        getActivity().finish();


        EventBus.getDefault().post(new OnHabitOnBCompleteForHomeEvent());

    }

    /**
     * Unregisters from EventBus so the bus holds no reference to this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Offers restart or continue for a template whose last habit is completed or current. OK does
     * nothing until an option is tapped; continue calls continueHabit with lastHabitId and
     * lastHabitName, and restart runs the pre-finish check for the template. OK leaves this dialog
     * open, so later dialogs stack on top of it, while its back arrow dismisses it and finishes
     * the activity.
     */
    void showRestartHabitDialog(final HabitTemplateResponse template, final String name, final boolean isCustom){

        final Dialog dialog = new Dialog(getActivity());
        // FEATURE_NO_TITLE is a static constant reached through the window instance;
        // requestWindowFeature has to run before setContentView.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.habit_restart_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);// Set screen height and width.

        //blur view start
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = getActivity().getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        View rootView = decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after after blur is applied.
        Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);
        //blur view end


        final RelativeLayout restartLayout = (RelativeLayout) dialog.findViewById(R.id.restartLayout);
        final RelativeLayout continueLayout = (RelativeLayout) dialog.findViewById(R.id.continueLayout);

        final ImageView restartIcon = (ImageView) dialog.findViewById(R.id.restartTickIcon);
        final ImageView continueIcon = (ImageView) dialog.findViewById(R.id.continueTickIcon);

        final LatoRegularTextView textDesc = (LatoRegularTextView) dialog.findViewById(R.id.textDesc);
        final Button ok = (Button) dialog.findViewById(R.id.okBtn);
        LinearLayout backLayout = (LinearLayout) dialog.findViewById(R.id.back_arrow);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });

        // One-element arrays let the anonymous listeners below share and change these flags, since
        // captured locals cannot be reassigned.
        final boolean[] clicked = {false};
        final boolean[] isContinue = {false};

        restartLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                restartIcon.setVisibility(View.VISIBLE);
                // Dims the other option to 0.4 alpha and lights the OK button, showing which
                // choice OK will act on.
                continueLayout.setAlpha((float) 0.4);
                continueIcon.setVisibility(View.GONE);
                restartLayout.setAlpha(1);
                textDesc.setText("Will create a new habit\nfrom the start.");
                ok.setBackgroundResource(R.drawable.yellow_rounded_background_filled);

                clicked[0] = true;
                isContinue[0] = false;
            }
        });

        continueLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                continueIcon.setVisibility(View.VISIBLE);
                restartLayout.setAlpha((float) 0.4);
                restartIcon.setVisibility(View.GONE);
                continueLayout.setAlpha(1);
                textDesc.setText("Continue this habit with\nthe last available data.");
                ok.setBackgroundResource(R.drawable.yellow_rounded_background_filled);

                clicked[0] = true;
                isContinue[0] = true;
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (clicked[0]) {
                    if (isContinue[0]) {

                        continueHabit(lastHabitId, lastHabitName);
                    } else {
                        showViewAccordingToPreFinishInfo(template, name, isCustom);
                    }
                }
            }
        });


        dialog.show();
    }

    /**
     * Asks whether the user is done with the current habit, showing three ticks for days, lessons
     * and zaps or urges; each one is swapped for the cancel image when its condition fails. Needs
     * a non-null preFinishResponse and the daysBetween just computed by
     * showViewAccordingToPreFinishInfo. Both answer buttons set reason and then open the naming
     * dialog for custom templates or create the habit from the template, while the back arrow and
     * "not really" both close the activity.
     */
    void showConfirmationDialog(final HabitTemplateResponse template, final String name, final boolean isCustom){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.habit_confirmation_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//Set screen height and width.

        //blur view start
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = getActivity().getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        View rootView = decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after after blur is applied.
        Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);
        //blur view end
        final ImageView daysTick = (ImageView) dialog.findViewById(R.id.daysTick);
        final ImageView notesTick = (ImageView) dialog.findViewById(R.id.notesTick);
        final ImageView zapsAndUrgesTick = (ImageView) dialog.findViewById(R.id.zapsAndUrgesTick);

        final Button notReallyButton = (Button) dialog.findViewById(R.id.notReally);
        final Button yesDoneButton = (Button) dialog.findViewById(R.id.yesIamDone);

        LinearLayout backArrowLayout = (LinearLayout) dialog.findViewById(R.id.back_arrow);

        final ProgressBar progressBarDialog = (ProgressBar) dialog.findViewById(R.id.progressBar);

        final LatoRegularTextView notDoneButton = (LatoRegularTextView) dialog.findViewById(R.id.not_done_but_go);

        boolean zapsMoreThanMax = preFinishResponse.getZapsAndUrges();
        boolean lessonsCompleted = preFinishResponse.getLessonsCompleted();

        // Example: a daysBetween of exactly 21 still counts as too few, so the days tick is
        // crossed out; 22 keeps it.
        if (daysBetween <= 21) {

            daysTick.setBackgroundResource(R.drawable.cancel_habit);
        }

        if (!lessonsCompleted) {

            notesTick.setBackgroundResource(R.drawable.cancel_habit);
        }

        if (!zapsMoreThanMax) {

            zapsAndUrgesTick.setBackgroundResource(R.drawable.cancel_habit);
        }

        backArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                dialog.dismiss();
            }
        });

        notReallyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().finish();
                dialog.dismiss();


            }
        });

        yesDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // reason must be set before createHabit runs, because that call reads the field
                // when replacing the current habit.
                reason = DONE;

                if(isCustom){
                    showCustomDialog(template);
                }else {
                    // Spinner inside the dialog; createHabit also shows the fragment's own
                    // progress bar.
                    progressBarDialog.setVisibility(View.VISIBLE);

                    createHabit(template, "");
                }
            }
        });

        notDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                reason = NOT_DONE;

                if(isCustom){
                    showCustomDialog(template);
                }else {
                    progressBarDialog.setVisibility(View.VISIBLE);

                    createHabit(template, "");
                }

            }
        });

        dialog.show();
    }

    /**
     * Asks why the user is switching habits, with three choices. The first sets reason to DONE,
     * the second to NOT_DONE, and the third reveals a text field whose content becomes the reason.
     * OK acts only while isOK is true, then opens the naming dialog for custom templates or
     * creates the habit directly.
     */
    void showWhyAreYouChangingDialog(final HabitTemplateResponse template, final String name, final boolean isCustom){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.why_are_you_changing_habit_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//Set screen height and width.

        //blur view start
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = getActivity().getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        View rootView = decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after after blur is applied.
        Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);
        //blur view end

        final LinearLayout backArrowLayout = (LinearLayout) dialog.findViewById(R.id.back_arrow);

        final RelativeLayout firstCircleLayout = (RelativeLayout) dialog.findViewById(R.id.firstCircle);
        final RelativeLayout secondCircleLayout = (RelativeLayout) dialog.findViewById(R.id.secondCircle);
        final RelativeLayout thirdCircleLayout = (RelativeLayout) dialog.findViewById(R.id.thirdCircle);

        final TextInputLayout otherHint = (TextInputLayout) dialog.findViewById(R.id.otherHint);

        final TextView firstCircleText = (TextView) dialog.findViewById(R.id.firstCircleText);
        final TextView secondCircleText = (TextView) dialog.findViewById(R.id.secondCircleText);
        final TextView thirdCircleText = (TextView) dialog.findViewById(R.id.thirdCircleText);

        final LatoRegularTextView otherText = (LatoRegularTextView) dialog.findViewById(R.id.otherText);
        final EditText otherEditText = (EditText) dialog.findViewById(R.id.otherEditText);

        final Button ok = (Button) dialog.findViewById(R.id.okBtn);

        final ImageView otherDivider = (ImageView) dialog.findViewById(R.id.otherDivider);

        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);

        // Flipped by each choice and by the text watcher; OK ignores taps while it is false.
        final boolean[] isOK = {false};

        backArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                dialog.dismiss();
            }
        });

        firstCircleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each choice ticks its own circle and clears the other two, so only one shows as
                // selected.
                firstCircleText.setText(getResources().getString(R.string.tick_sign));
                secondCircleText.setText("");
                thirdCircleText.setText("");

                otherText.setVisibility(View.VISIBLE);
                otherHint.setVisibility(View.GONE);
                ok.setBackgroundResource(R.drawable.yellow_rounded_background_filled);

                otherDivider.setVisibility(View.GONE);

                isOK[0] = true;

                reason = DONE;
            }
        });

        secondCircleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                secondCircleText.setText(getResources().getString(R.string.tick_sign));
                firstCircleText.setText("");
                thirdCircleText.setText("");

                otherText.setVisibility(View.VISIBLE);
                otherHint.setVisibility(View.GONE);
                ok.setBackgroundResource(R.drawable.yellow_rounded_background_filled);

                otherDivider.setVisibility(View.GONE);

                isOK[0] = true;

                reason = NOT_DONE;
            }
        });

        thirdCircleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                thirdCircleText.setText(getResources().getString(R.string.tick_sign));
                firstCircleText.setText("");
                secondCircleText.setText("");

                otherText.setVisibility(View.GONE);
                otherHint.setVisibility(View.VISIBLE);

                otherDivider.setVisibility(View.VISIBLE);

                // Choosing the third option with an empty field greys out OK; text typed there
                // earlier enables it at once.
                if (otherEditText.getText().toString().equals("")) {
                    ok.setBackgroundResource(R.drawable.gray_rounded_background);
                    isOK[0] = false;
                } else {
                    ok.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
                    isOK[0] = true;
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isOK[0]) {

                    // The text field's wrapper is visible only while the third option is chosen,
                    // which is how OK knows the typed text is the reason.
                    if (otherHint.getVisibility() == View.VISIBLE) {
                        reason = otherEditText.getText().toString();
                    }

                    if(isCustom){
                        showCustomDialog(template);
                    }else {

                        progressBar.setVisibility(View.VISIBLE);
                        createHabit(template, "");
                    }
                }
            }
        });

        // Keeps OK in step with the field: any text enables it, and clearing the field disables
        // it.
        otherEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (otherEditText.getText().length() > 0) {
                    ok.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
                    isOK[0] = true;
                } else {
                    ok.setBackgroundResource(R.drawable.gray_rounded_background);
                    isOK[0] = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }
        });


        dialog.show();
    }
    /**
     * Asks for a name for custom or craving templates and creates the habit with it. The dialog is
     * not cancelable, so back presses and outside taps do not close it, and its back arrow
     * finishes the activity. An empty name shows a toast instead of creating anything.
     */
    void showCustomDialog(final HabitTemplateResponse template) {


        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        {
            dialog.setContentView(R.layout.custom_name_dialog);
        }
        dialog.setCancelable(false);


        final EditText name = (EditText) dialog.findViewById(R.id.name);

        final ProgressBar progressBarDialog = (ProgressBar) dialog.findViewById(R.id.progressBar);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

        //blur view start
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = getActivity().getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        View rootView = decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after after blur is applied.
        Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);
        //blur view end

        final LatoRegularTextView okView = (LatoRegularTextView) dialog.findViewById(R.id.ok);
        LinearLayout backArrowLayout = (LinearLayout) dialog.findViewById(R.id.back_arrow);
        LatoRegularTextView customTitle = (LatoRegularTextView) dialog.findViewById(R.id.customTitle);

        String habitName = template.getName();
        habitName = habitName.toLowerCase();

        // Only craving templates get a different title; other names keep the layout's default.
        if(habitName.contains("craving")){
            customTitle.setText("Craving");
        }

        backArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                dialog.dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace counts as a name; only an exactly empty field is rejected.
                if (name.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Write some name first!", Toast.LENGTH_SHORT).show();
                } else {
                    progressBarDialog.setVisibility(View.VISIBLE);
                    createHabit(template, name.getText().toString());
                }
            }
        });

        dialog.show();

    }

    /**
     * Opens OnBoardingSetupGoal for the template at the given position, passed under "template" as
     * a Serializable. The transaction replaces onboarding_fragment_view and is added to the back
     * stack under TAG, so back returns to this grid.
     */
    void goNext(int position) {
        Fragment fragment = new OnBoardingSetupGoal();
        Bundle args = new Bundle();

        args.putSerializable("template",habitsTemplateArray.get(position));

        fragment.setArguments(args);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.onboarding_fragment_view, fragment);

        fragmentTransaction.addToBackStack(TAG);

        fragmentTransaction.commit();
    }

    /**
     * Creates a habit from the template, titled with name when it is non-empty and with the
     * template's own name otherwise. With a current habit it calls createHabitWithReason and
     * passes the reason field; otherwise it calls createHabit. Both requests send the template's
     * good-behaviour value and id, and the auth token both inside AccessTokenParam and as a
     * separate argument.
     */
    void createHabit(final HabitTemplateResponse template, final String name){
        progressBar.setVisibility(View.VISIBLE);

        String newHabitTitle;

        if(name.equals(""))
            newHabitTitle = template.getName();
        else
            newHabitTitle = name;

        if(currentHabitGoal!=null){

            AccessTokenParam newParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));

            // Copied into a final local so the anonymous callback can read it.
            final String finalHabitName = newHabitTitle;
            ApiFactory.getInstance().createHabitWithReason(newParam,Utilities.getAuthToken(getActivity()),reason,newHabitTitle,template.getGoodBehavior(),template.getId(), new Callback<CurrentHabit>() {
                @Override
                public void success(CurrentHabit currentHabit, Response response) {

                    if(!isAdded()){
                        return;
                    }

                    // Only status 200 counts as success; any other status reaching this callback
                    // shows a toast instead.
                    if (response.getStatus() == 200) {

                        // Only this path stores the description, which the final dialog hands to
                        // HabitInAppOnBoardingActivity.
                        habitDesc = currentHabit.getDescription();

                        subscribedToNewHabit = true;

                        // Called with false for every newly created habit; continueHabit does not
                        // make this call.
                        Utilities.markHasDashboardVideoShown(getActivity(), false);

                        sendBroadcastToUpdateHabitInfo(finalHabitName);

                        showAllGoodDialog(finalHabitName, false);

                        Bundle bundle = new Bundle();
                        bundle.putString("habit", finalHabitName);
                        FirebaseAnalytics.getInstance(getActivity())
                                .logEvent("ChooseHabit_HabitSelect_Started", bundle);

                        // Persists the new habit's id and name through Utilities after the final
                        // dialog is shown.
                        Utilities.saveCurrentHabitId(getActivity(),currentHabit.getId(),currentHabit.getName());
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                    }

                    // The volts banner does not depend on the status check, so a response carrying
                    // volts shows it even after the error toast.
                    if(currentHabit!=null&&currentHabit.getVolts()!=null){
                        Volts volts = currentHabit.getVolts();

                        Utilities.showVoltsBanner(volts.getReason(),volts.getVolts(),getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(!isAdded()){
                        return;
                    }

                    // Hides the fragment's progress bar before showing the toast.
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        }else {

            AccessTokenParam newParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));

            final String finalHabitName = newHabitTitle;
            // First-habit path: the same flow as above but without a reason and without storing
            // habitDesc, so the in-app onboarding receives an empty description.
            ApiFactory.getInstance().createHabit(newParam, Utilities.getAuthToken(getActivity()), newHabitTitle, template.getGoodBehavior(), template.getId(), new Callback<CurrentHabit>() {
                @Override
                public void success(CurrentHabit currentHabit, Response response) {

                    if (!isAdded()) {
                        return;
                    }

                    if (response.getStatus() == 200) {
                        subscribedToNewHabit = true;

                        Utilities.markHasDashboardVideoShown(getActivity(), false);

                        sendBroadcastToUpdateHabitInfo(finalHabitName);

                        showAllGoodDialog(finalHabitName, false);

                        Bundle bundle = new Bundle();
                        bundle.putString("habit", finalHabitName);
                        FirebaseAnalytics.getInstance(getActivity())
                                .logEvent("ChooseHabit_HabitSelect_Started", bundle);
                        Utilities.saveCurrentHabitId(getActivity(),currentHabit.getId(),currentHabit.getName());
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                    }

                    if(currentHabit!=null&&currentHabit.getVolts()!=null){
                        Volts volts = currentHabit.getVolts();

                        Utilities.showVoltsBanner(volts.getReason(),volts.getVolts(),getActivity());
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isAdded()) {
                        return;
                    }

                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Final confirmation naming the habit, worded "Back on doing" for a continued habit and "Now
     * doing" for a new one. OK opens HabitInAppOnBoardingActivity with habitDesc during in-app
     * onboarding, or finishes the host activity otherwise, and then dismisses the dialog.
     */
    void showAllGoodDialog(String habitName, boolean isRestarted){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.all_good_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//Set screen height and width.

        //blur view start
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = getActivity().getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        View rootView = decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after after blur is applied.
        Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);
        //blur view end

        final Button okButton = (Button) dialog.findViewById(R.id.okBtn);
        LatoRegularTextView nowDoing = (LatoRegularTextView) dialog.findViewById(R.id.nowDoing);

        if(isRestarted){
            nowDoing.setText("Back on\n doing "+habitName);
        }else {
            nowDoing.setText("Now doing\n" + habitName);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isInAppOnboarding) {
                    Intent intent = new Intent(getActivity(), HabitInAppOnBoardingActivity.class);
                    intent.putExtra("habit_desc",habitDesc);
                    startActivity(intent);
                }else {
                    getActivity().finish();
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends HABIT_INFO_BROADCAST through LocalBroadcastManager, so only receivers registered in
     * this app process get the habit name under HABIT_NAME_EXTRA.
     */
    void sendBroadcastToUpdateHabitInfo(String habitName) {

        Log.i(TAG, "in send broadcast");
        Intent intent = new Intent(HABIT_INFO_BROADCAST);

        intent.putExtra(HABIT_NAME_EXTRA, habitName);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

    }

    /**
     * The notification screen receives isLanrarex as always true, plus the caller's habit flag.
     */
    void openNotificationsScreen(boolean habit) {
        // Follows the same replace-and-back-stack pattern as goNext, targeting
        // OnBoardingNotification.
        Fragment fragment = new OnBoardingNotification();
        Bundle args = new Bundle();
        args.putBoolean("isLanrarex", true);
        args.putBoolean("habit",habit);

        fragment.setArguments(args);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.onboarding_fragment_view, fragment);

        fragmentTransaction.addToBackStack(TAG);

        fragmentTransaction.commit();
    }

    /**
     * Maps a purpose position to its type in purposeNameList order; any position outside 0 to 5,
     * such as 6 or -1, keeps the BREAK_A_HABIT default.
     */
    private OnBoardingSetupGoal.HabitPurposeTypes returnPurposeInt(int position) {

        OnBoardingSetupGoal.HabitPurposeTypes purposeType = OnBoardingSetupGoal.HabitPurposeTypes.BREAK_A_HABIT;

        switch (position) {

            case 0:
                purposeType = OnBoardingSetupGoal.HabitPurposeTypes.BREAK_A_HABIT;
                break;
            case 1:
                purposeType = OnBoardingSetupGoal.HabitPurposeTypes.REDUCE_CRAVINGS;
                break;
            case 2:
                purposeType = OnBoardingSetupGoal.HabitPurposeTypes.QUIT_SMOKING;
                break;
            case 3:
                purposeType = OnBoardingSetupGoal.HabitPurposeTypes.FORM_A_HABIT;
                break;
            case 4:
                purposeType = OnBoardingSetupGoal.HabitPurposeTypes.START_WORKING_OUT;
                break;
            case 5:
                purposeType = OnBoardingSetupGoal.HabitPurposeTypes.GET_PRODUCTIVE;
                break;
        }

        return purposeType;
    }

    /**
     * Checked on every resume: once Utilities reports that purposes are saved, this screen hands
     * off to MainActivity and finishes its own activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Utilities.hasPurposes(getContext())) {

            moveToConnectionOnboarding();
        }
    }

    /**
     * Returns early when detached, since there is then no activity to start from or finish;
     * otherwise starts MainActivity and finishes the current activity.
     */
    public void moveToConnectionOnboarding() {

        if (!isAdded()) {
            return;
        }

        Intent intent = new Intent(getActivity(), MainActivity.class);

        startActivity(intent);

        getActivity().finish();
    }

    /**
     * Bound by ButterKnife to the back arrow, and also called by onBackPressed and waitAndGoBack.
     * Inside the main app it finishes the activity; otherwise it pops one back-stack entry, and
     * does nothing when the stack is empty.
     */
    @OnClick(R.id.back_arrow)
    void goBack() {
        if (!isAdded()) {
            return;
        }

        if (isFromMainApp) {

            getActivity().finish();
        } else {


            final FragmentManager fm = getActivity().getSupportFragmentManager();

            if (fm == null) {
                return;
            }

            if (fm.getBackStackEntryCount() > 0) {

                fm.popBackStack();
            }

        }
    }

    /**
     * Text list adapter: each row shows one string from result in the purpose_text view of the
     * given layout, and both item and id are the position. The context must be an Activity,
     * because getView casts it to get an inflater.
     */
    public class CustomAdapter extends BaseAdapter {
        List<String> result;
        Context context;
        List<Boolean> selectedList;
        int layoutResourceId;

        public CustomAdapter(Context context,
                             int layoutResourceId, List<String> result, List<Boolean> selectedList) {
            super();
            this.result = result;
            this.context = context;
            this.selectedList = selectedList;
            this.layoutResourceId = layoutResourceId;
        }

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView tv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();

                // Inflated against the parent without attaching it, so the row gets the parent's
                // layout params.
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }

            holder.tv = (TextView) convertView
                    .findViewById(R.id.purpose_text);

            holder.tv.setText(result.get(position));
            return convertView;
        }

    }

}
