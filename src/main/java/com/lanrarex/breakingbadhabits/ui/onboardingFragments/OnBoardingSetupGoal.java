/*
 * Runs one onboarding step where the user describes a habit to break or form, picks a current
 * frequency from a spinner, adjusts a per-day or per-week target with plus and minus buttons,
 * toggles weekdays and writes a reason. onCreateView reads an optional habit template from the
 * arguments and maps its screen type and name to one of the HabitPurposeTypes modes. setMode then
 * relabels the layout and fills the spinner for that mode. Text and focus listeners rerun the
 * mode's validation, which sets isValid and tints the next button. Tapping next saves the details
 * locally through Utilities, then posts a goal built from the same fields to the server; on a
 * reply, if the fragment is still added, it replaces itself with the notification step.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.HabitGoalCreateParam;
import com.lanrarex.breakingbadhabits.api.HabitGoalResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitTemplateResponse;
import com.lanrarex.breakingbadhabits.model.HabitModelHabitGoal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps all form state in fields shared by the listeners, the mode setup methods and the submit
 * path. Only setScreenTypeMode assigns mode, once in onCreateView, and every later switch reads
 * that value.
 */
public class OnBoardingSetupGoal extends OnboardingFragment {


    public static final String TAG = "setup_goal";
    /**
     * These are the values sent as the goal's objective: REDUCE for BREAK_A_HABIT, GET_PRODUCTIVE,
     * REDUCE_CRAVINGS and QUIT_SMOKING, and FORM for FORM_A_HABIT and START_WORKING_OUT.
     */
    public static final String REDUCE = "reduce";
    public static final String FORM = "increase";
    @BindView(R.id.title)
    LatoRegularTextView mainTitle;
    @BindView(R.id.thirdTitle)
    LatoRegularTextView thirdTitle;
    @BindView(R.id.habitName)
    EditText habitName;
    @BindView(R.id.currentlyText)
    LatoRegularTextView currentlyText;
    @BindView(R.id.habit_adviceText)
    LatoRegularTextView habitAdviceText;
    @BindView(R.id.reason)
    EditText reason;
    @BindView(R.id.reasonText)
    LatoRegularTextView reasonText;
    @BindView(R.id.next)
    RelativeLayout next;
    @BindView(R.id.causeTitle)
    LatoRegularTextView causeTitle;
    @BindView(R.id.stopText)
    LatoRegularTextView stopText;

    @BindView(R.id.daysText)
    LatoRegularTextView daysText;
    @BindView(R.id.reduceText)
    LatoRegularTextView stepperText;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.timesADayLayout)
    RelativeLayout timesADaylayout;
    @BindView(R.id.reduceLayout)
    RelativeLayout reduceLayout;
    @BindView(R.id.daysLayout)
    RelativeLayout daysLayout;
    @BindView(R.id.daysActualLayout)
    RelativeLayout daysActualLayout;
    @BindView(R.id.todayIwantToStop)
    RelativeLayout todayIwantToStopLayout;
    @BindView(R.id.back_arrow)
    LinearLayout backArrow;
    @BindView(R.id.sunday)
    Button sundayText;
    @BindView(R.id.monday)
    Button mondayText;
    @BindView(R.id.tuesday)
    Button tuesdayText;
    @BindView(R.id.wednesday)
    Button wednesdayText;
    @BindView(R.id.thursday)
    Button thursdayText;
    @BindView(R.id.friday)
    Button fridayText;
    @BindView(R.id.saturday)
    Button saturdayText;
    @BindView(R.id.next_goal)
    LatoRegularTextView nextGoalBtn;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    // keys for showing differnt screens
    HabitPurposeTypes mode = HabitPurposeTypes.BREAK_A_HABIT;
    /**
     * Initial entries only: each of the six setMode branches replaces this array before
     * initializeSpinner builds the adapter, so these are never shown.
     */
    String[] spinnerItems = {"Chai Latte", "Green Tea", "Black Tea"};
    /**
     * Weekday selections start with every day on. Each day button flips its own flag, and all
     * seven are sent with the goal.
     */
    boolean isSundayOn = true;
    boolean isMondayOn = true;
    boolean isTuesdayOn = true;
    boolean isWednesdayOn = true;
    boolean isThursdayOn = true;
    boolean isfridayOn = true;
    boolean isSaturdayOn = true;
    /**
     * Target set with the plus and minus buttons, which keep it between minValue and 100. It is
     * sent as the goal target, and in the two weekly modes it also scales the duration.
     */
    int stepperValue = 1;
    boolean isValid = false;
    String objective = "";
    int currentCount = 0;
    int goal = 0;
    /**
     * This is the floor for minusStepper. Only the workout spinner listener raises it above 1.
     */
    int minValue = 1;
    String screenType = "";
    /**
     * Default category id, replaced by the template's category when a template is passed.
     */
    int habitCategoryId = 4;
    HabitTemplateResponse habitTemplate;
    /**
     * Set when the host activity is OnBoardingInsideAppActivity. It changes the next button's
     * label and which notification arguments follow a successful save.
     */
    boolean isFromMainApp = false;

    /**
     * Besides driving the switches, the ordinal is passed to Utilities.saveHabitBreakDetails, so
     * reordering these constants would change what saved ordinals mean.
     */
    public enum HabitPurposeTypes {
        BREAK_A_HABIT,REDUCE_CRAVINGS, QUIT_SMOKING, FORM_A_HABIT, START_WORKING_OUT,GET_PRODUCTIVE
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_goal, container, false);
        ButterKnife.bind(this,view);
        // setupUI runs over the whole inflated tree right after binding, so every non-text view
        // hides the keyboard when touched.
        setupUI(view);
        Bundle bundle = getArguments();
        // The template is optional. Without it the mode stays BREAK_A_HABIT, and validation also
        // requires a typed name.
        if ( bundle != null )
            habitTemplate = (HabitTemplateResponse) bundle.getSerializable("template");

        // The activity is recognised by its simple class name, so renaming that class would
        // silently turn this branch off.
        if (isAdded() && getActivity().getClass().getSimpleName().equals("OnBoardingInsideAppActivity")) {
            isFromMainApp = true;
            nextGoalBtn.setText(R.string.continue_string);
        }
        // The back arrow's visibility is decided 300 ms later from the activity's back stack:
        // hidden when the stack is empty, shown otherwise. The isAdded check skips the update if
        // the fragment was removed in the meantime.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAdded()) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    if (fm != null) {
                        if (fm.getBackStackEntryCount() == 0) backArrow.setVisibility(View.GONE);
                        else backArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 300);

        // template based listing
        setScreenTypeMode();
        // setScreenTypeMode must run before setMode, because setMode builds the screen from mode.
        // A template named "Nail Biting" gives the title "Your current nail biting habit", while
        // any name containing "custom" gets the generic title.
        if ( habitTemplate != null ){
            habitCategoryId = habitTemplate.getHabitCategoryId();
            causeTitle.setText("Your current " + habitTemplate.getName().toLowerCase() + " habit");
            if ( habitTemplate.getName().toLowerCase().contains("custom"))
                causeTitle.setText("The habit");
        }

        // setMode runs after the template title is set, so START_WORKING_OUT can overwrite
        // causeTitle with its own text.
        setMode();
        return view;
    }

    /**
     * This maps the template's screen type to a mode. No template, or an unknown or null screen
     * type, leaves the mode at its default, BREAK_A_HABIT.
     */
    void setScreenTypeMode(){
        if ( habitTemplate != null && habitTemplate.getScreenType() != null ) {
            String habitName = habitTemplate.getName().toLowerCase();
            // Names refine two screen types. A break_habit template whose name contains "craving"
            // becomes REDUCE_CRAVINGS, and a stop_craving template whose name contains "snacking"
            // becomes BREAK_A_HABIT, which gives snacking its snack wording in setBreakAHabit.
            if ( habitTemplate.getScreenType().equals("stop_smoking"))
                mode = HabitPurposeTypes.QUIT_SMOKING;
            else if ( habitTemplate.getScreenType().equals("break_habit")) {
                mode = HabitPurposeTypes.BREAK_A_HABIT;
                if ( habitName.contains("craving"))
                    mode = HabitPurposeTypes.REDUCE_CRAVINGS;
            }
            else if ( habitTemplate.getScreenType().equals("stop_craving")) {
                mode = HabitPurposeTypes.REDUCE_CRAVINGS;
                if ( habitName.contains("snacking"))
                    mode = HabitPurposeTypes.BREAK_A_HABIT;
            }
            else if ( habitTemplate.getScreenType().equals("start_workout"))
                mode = HabitPurposeTypes.START_WORKING_OUT;
            else if ( habitTemplate.getScreenType().equals("get_productive"))
                mode = HabitPurposeTypes.GET_PRODUCTIVE;
            else if ( habitTemplate.getScreenType().equals("start_habit"))
                mode = HabitPurposeTypes.FORM_A_HABIT;
        }
    }


    public void setupUI(View view) {
        // Walks the view tree recursively. Each view that is not an EditText gets a touch listener
        // that hides the keyboard and returns false, so the touch still reaches the view's normal
        // handling. EditTexts are skipped, so touching a field does not close the keyboard it
        // needs.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (isAdded()) hideSoftKeyboard(getActivity());
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // no view has focus.
        if (isAdded() && activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);

        }
    }

    /**
     * Must run after the mode setup has filled spinnerItems, because the adapter is built from the
     * array as it stands. Besides the spinner, it wires the focus and text listeners of both
     * fields and the reason field's editor action, all of which call checkValidation.
     */
    private void initializeSpinner() {
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,

                spinnerItems);
        adapter2.setDropDownViewResource(R.layout.spinner_dopdown_item);
        spinner.setAdapter(adapter2);
        spinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing down on the spinner calls clearFocus. If the name field had focus,
                // losing it fires that field's focus listener and so runs a validation.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i(TAG,"in toiuch event");
                    clearFocus();
                }
                return false;
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Log.v("item", (String) parent.getItemAtPosition(pos));
                // Only the workout mode reacts here. It spreads the weekly count over seven days
                // and rounds up to get the minimum per-day target. For "10 times a week", 10/7 =
                // 1.43 rounds up to 2, so minValue and stepperValue become 2. "3 times a week"
                // gives 0.43, which rounds up to 1.
                if ( mode == HabitPurposeTypes.START_WORKING_OUT){
                    String spinnerValue = spinner.getSelectedItem().toString();
                    int selectedItem = 0;
                    // The count is the text before the first space, so "12 times a week" gives 12.
                    if ( spinnerValue.contains(" "))
                        selectedItem = Integer.parseInt(spinnerValue.substring(0,spinnerValue.indexOf(" ")));
                    Log.i(TAG,"current count" + selectedItem );
                    double d =  selectedItem / (float) 7;
                    Log.i(TAG,"double is " + d );
                    double doubleMin = Math.ceil(d);
                    Log.i(TAG,"min double is " + doubleMin );
                    minValue = (int) doubleMin;
                    // Falls back to 1 when no number was read, which keeps the minus button's
                    // floor at 1 or more.
                    if ( minValue == 0){
                        minValue = 1;
                    }
                    stepperValue = minValue;
                    stepperText.setText(minValue + " workout per day");
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Log.i(TAG,"in do nothing");
            }
        });


        // Validation reruns when either field loses focus and after every text change, so the next
        // button's colour follows the input as it is typed.
        habitName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkValidation();
                }
            }
        });
        reason.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkValidation();
                }
            }
        });
        habitName.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                checkValidation();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        reason.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                checkValidation();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // IME actions and enter keys on the reason field validate and close the keyboard, and
        // returning true marks the action as handled. Any other action id with a null event
        // returns false, which leaves it to the default handling.
        reason.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Capture soft enters in a singleLine EditText that is the last EditText.

                        checkValidation();
                        hideSoftKeyboard(getActivity());
                        handled = true;
                    } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        // Capture soft enters in other singleLine EditTexts
                        checkValidation();
                        hideSoftKeyboard(getActivity());
                        handled = true;

                    }
                } else if (actionId == EditorInfo.IME_NULL) {
                    // Capture most soft enters in multi-line EditTexts and all hard enters.
                    // They supply a zero actionId and a valid KeyEvent rather than
                    // a non-zero actionId and a null event like the previous cases.
                    Log.i(TAG,"next,multi");
                    checkValidation();
                    hideSoftKeyboard(getActivity());
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.i(TAG,"donw");
                        checkValidation();
                    }
                    handled = true;
                }
                return handled;
            }
        });


    }
    /**
     * Turning focusability off drops the name field's focus, and turning it back on lets a later
     * tap focus it again. It is bound to taps on the name field and is also called when the
     * spinner is pressed.
     */
    @OnClick(R.id.habitName)
    void clearFocus(){
        Log.i(TAG,"in clear focus");
        habitName.setFocusableInTouchMode(false);
        habitName.setFocusable(false);
        habitName.setFocusableInTouchMode(true);
        habitName.setFocusable(true);
    }


    /**
     * Chooses which fields are required for the current mode. Every mode requires a reason.
     * REDUCE_CRAVINGS, FORM_A_HABIT and BREAK_A_HABIT with a custom template or none also require
     * a name.
     */
    private void checkValidation() {
        // Each branch sets isValid and the next button's background together. next() calls this
        // again right before it reads isValid.
        switch (mode) {
            case REDUCE_CRAVINGS:
            case FORM_A_HABIT:
                Log.i(TAG,"in break");
                checkIsValidWithReasonAndName();
                break;
            case START_WORKING_OUT:
            case GET_PRODUCTIVE:
            case QUIT_SMOKING:
                Log.i(TAG,"in productive");
                checkIsValidWithReason();
                break;
            case BREAK_A_HABIT:  // a custom habit, or one without a template, also needs a name
                if ( habitTemplate == null || habitTemplate.getName().toLowerCase().contains("custom"))
                    checkIsValidWithReasonAndName();
                else checkIsValidWithReason();
                break;
        }
    }

    void checkIsValidWithReason(){
        // Only an exactly empty string fails, so text made only of spaces counts as filled.
        if (!reason.getText().toString().equals("") ) {
            isValid = true;
            next.setBackgroundResource(R.drawable.yellow_state_colors);
        } else {
            isValid = false;
            next.setBackgroundResource(R.drawable.gray_state_colors);
        }
    }
    void checkIsValidWithReasonAndName(){
        // Both fields must be non-empty. Yellow marks the next button as ready and gray as not.
        if (!habitName.getText().toString().equals("") && !reason.getText().toString().equals("")) {
            isValid = true;
            next.setBackgroundResource(R.drawable.yellow_state_colors);
        } else {
            isValid = false;
            next.setBackgroundResource(R.drawable.gray_state_colors);
        }
    }

    /**
     * Each branch fills spinnerItems with its own unit and calls initializeSpinner, then adjusts
     * titles, visibility and hints. next() later reads back the texts these branches leave behind.
     */
    private void setMode() {
        switch (mode) {
            case REDUCE_CRAVINGS:
                setReduceCraving();
                break;
            case QUIT_SMOKING:
                setQuitSmoking();
                break;
            case FORM_A_HABIT:
                setFormAHabit();
                break;
            case START_WORKING_OUT:
                setStartWorkingOut();
                break;
            case GET_PRODUCTIVE:
                setGetProductive();
                break;
            case BREAK_A_HABIT:
                setBreakAHabit();
                break;
        }
    }

    private void setBreakAHabit() {

        // One hundred entries, from "1 time a day" up to "100 times a day".
        spinnerItems = new String[100];
        for (int i = 0; i < 100; i++) {
            if (i == 0) spinnerItems[i] = (i + 1) + " time a day";
            else spinnerItems[i] = (i + 1) + " times a day";
        }
        // from template populate the data
        if ( habitTemplate != null && !habitTemplate.getName().toLowerCase().contains("custom")){
            mainTitle.setText("" + habitTemplate.getName());
        }
        // Branches test the lowercased template name in order, so a name that matches several
        // checks takes the first. Each known habit prefills the name field with that lowercased
        // name. Without a template the empty name matches no branch.
        String habitName = habitTemplate != null ? habitTemplate.getName().toLowerCase() : "";
        if ( habitName.contains("smoking") ){
            currentlyText.setText("Currently, I smoke around");
            this.habitName.setText("" + habitName);
        }
        else if ( habitName.contains("nail biting") ){
            currentlyText.setText("Currently, I nail bite around");
            todayIwantToStopLayout.setVisibility(View.GONE);
            thirdTitle.setVisibility(View.GONE);
            this.habitName.setText("" + habitName);
        }
        else if ( habitName.contains("hair pulling") ){
            currentlyText.setText("Currently, I hair pull about");
            todayIwantToStopLayout.setVisibility(View.GONE);
            thirdTitle.setVisibility(View.GONE);
            this.habitName.setText("" + habitName);
        }

        else if ( habitName.contains("snacking") ){
            currentlyText.setText("Currently, I snack around");
            todayIwantToStopLayout.setVisibility(View.GONE);
            thirdTitle.setVisibility(View.GONE);
            this.habitName.setText("" + habitName);
        }
        else if ( habitName.contains("custom") ){
            currentlyText.setText("Currently, I do that habit");
        }

        // Unlike the other modes, this one does not set stepperText, so it keeps the layout's text
        // until a plus or minus press.
        objective = REDUCE;
        initializeSpinner();
    }


    private void setGetProductive() {

        // Twenty entries instead of 100, and the name field is prefilled with "procrastinating".
        spinnerItems = new String[20];
        for (int i = 0; i < 20; i++) {
            if (i == 0) spinnerItems[i] = (i + 1) + " time a day";
            else spinnerItems[i] = (i + 1) + " times a day";
        }
        objective = REDUCE;
        habitName.setText("procrastinating");
        initializeSpinner();
        mainTitle.setText("Get productive");
        thirdTitle.setVisibility(View.GONE);
        currentlyText.setText("Currently, I procrastinating around");
        timesADaylayout.setVisibility(View.VISIBLE);
        todayIwantToStopLayout.setVisibility(View.GONE);
        reduceLayout.setVisibility(View.VISIBLE);
        daysLayout.setVisibility(View.GONE);
        stepperText.setText("Reduce by 1 per day");
        reasonText.setText("Writing why you want to stop helps you be aware of your goal");
        reason.setHint("Write down here why you are making this commitment");
    }

    private void setReduceCraving() {
        // Counts are in cravings, and the name field is left empty, so validation in this mode
        // waits until the user types a name.
        spinnerItems = new String[100];
        for (int i = 0; i < 100; i++) {
            if (i == 0) spinnerItems[i] = (i + 1) + " craving a day";
            else spinnerItems[i] = (i + 1) + " cravings a day";
        }
        objective = REDUCE;

        initializeSpinner();
        mainTitle.setText("Reduce cravings");
        thirdTitle.setVisibility(View.GONE);

        reasonText.setText("Writing why you want to stop helps you be aware of your goal");
        reason.setHint("Write down here why you are making this commitment");
    }

    private void setQuitSmoking() {


        spinnerItems = new String[100];
        for (int i = 0; i < 100; i++) {
            if (i == 0) spinnerItems[i] = (i + 1) + " cigarette a day";
            else spinnerItems[i] = (i + 1) + " cigarettes a day";
        }
        objective = REDUCE;
        // The field is prefilled, but next() saves the local copy under "smoking" whatever the
        // field holds.
        habitName.setText("smoking");
        initializeSpinner();
        mainTitle.setText("smoking");
        thirdTitle.setVisibility(View.GONE);

        todayIwantToStopLayout.setVisibility(View.GONE);

        currentlyText.setText("Currently, I smoke around");
        reasonText.setText("Writing why you want to stop helps you be aware of your goal");
        reason.setHint("Write down here why you are making this commitment");
    }


    private void setFormAHabit() {

        spinnerItems = new String[20];
        for (int i = 0; i < 20; i++) {
            if (i == 0) spinnerItems[i] = (i + 1) + " time a week";
            else spinnerItems[i] = (i + 1) + " times a week";
        }
        // FORM pairs with the "week" that getTimeFrame returns for this mode.
        objective = FORM; // increase
        initializeSpinner();
        mainTitle.setText("Form a habit");
        thirdTitle.setVisibility(View.GONE);
        stopText.setText("Today, I want to start ");
        habitAdviceText.setVisibility(View.GONE);

        daysText.setText("Your objective ");
        stepperText.setText("1 per week");
        reasonText.setText("Writing why you want to form a habit helps you reach your goal");
        reason.setHint("I want to start that habit because");
        // Only the two forming modes show daysActualLayout.
        daysActualLayout.setVisibility(View.VISIBLE);
    }

    private void setStartWorkingOut() {

        // These weekly counts feed the spinner listener, which turns the chosen count into a
        // per-day minimum for the stepper.
        spinnerItems = new String[20];
        for (int i = 0; i < 20; i++) {
            if (i == 0) spinnerItems[i] = (i + 1) + " time a week";
            else spinnerItems[i] = (i + 1) + " times a week";
        }
        objective = FORM; // increase
        habitName.setText("working out");
        initializeSpinner();
        mainTitle.setText("Start working out");
        thirdTitle.setVisibility(View.GONE);
        todayIwantToStopLayout.setVisibility(View.GONE);
        causeTitle.setText("Your current state");
        currentlyText.setText("Currently, I workout around");
        daysText.setText("Your objective ");
        habitAdviceText.setVisibility(View.GONE);
        stepperText.setText("1 workout per day");
        reasonText.setText("Write why you want to start that habit");
        reason.setHint("I want to start that habit because");
        daysActualLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.daysPlus)
    void plusStepper(){
        switch (mode) {
            case REDUCE_CRAVINGS:
            case QUIT_SMOKING:
            case GET_PRODUCTIVE:
            case BREAK_A_HABIT:
                if ( stepperValue < 100){
                    stepperValue++;
                    stepperText.setText("Reduce by " + stepperValue + " per day");
                }
                break;
            case FORM_A_HABIT:
                if ( stepperValue < 100){
                    stepperValue++;
                    stepperText.setText(stepperValue + " per week");
                }
                break;
            case START_WORKING_OUT:
                if ( stepperValue < 100){
                    stepperValue++;
                    stepperText.setText(stepperValue + " workout per day");
                }
                break;

        }

    }
    @OnClick(R.id.daysMinus)
    void minusStepper(){
        switch (mode) {
            case REDUCE_CRAVINGS:
            case QUIT_SMOKING:
            case GET_PRODUCTIVE:
            case BREAK_A_HABIT:
                if ( stepperValue > minValue){
                    stepperValue--;
                    stepperText.setText("Reduce by " + stepperValue + " per day");
                }
                break;
            case FORM_A_HABIT:
                if ( stepperValue > minValue){
                    stepperValue--;
                    stepperText.setText(stepperValue + " per week");
                }
                break;
            case START_WORKING_OUT:
                if ( stepperValue > minValue){
                    stepperValue--;
                    stepperText.setText(stepperValue + " workout per day");
                }
                break;

        }

    }

    @OnClick(R.id.back_arrow)
    void goBack() {
        // Pops one entry only when the back stack has any, so on the first onboarding screen,
        // where the arrow is hidden, back does nothing here.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();

            }
        }
    }

    @OnClick(R.id.next)
    void next() {
        checkValidation();
        if (isValid) {
            // The local save uses a fixed name in the smoking and workout modes, while the server
            // call reads the name field, trimmed.
            String name = habitName.getText() != null ? habitName.getText().toString() : "";
            if ( mode == HabitPurposeTypes.QUIT_SMOKING  )
                name = "smoking";
            else if ( mode == HabitPurposeTypes.START_WORKING_OUT  )
                name = "working out";
            // The stepper's visible text is saved as the description, so its wording comes from
            // the mode setup or the last plus or minus press.
            String description =  stepperText.getText() != null ? stepperText.getText().toString() : "";
            Log.i(TAG,"now going to save data");
            // The spinner count is parsed here in the same way as in addHabitGoalOnServer and the
            // workout listener.
            String spinnerValue = spinner.getSelectedItem().toString();
            int selectedItem = 0;
            if ( spinnerValue.contains(" "))
                selectedItem = Integer.parseInt(spinnerValue.substring(0,spinnerValue.indexOf(" ")));
            // The local save runs before the network call and does not depend on its result.
            Utilities.saveHabitBreakDetails(getActivity(),name,reason.getText().toString(),
                    selectedItem,description,stepperValue,mode.ordinal());
            addHabitGoalOnServer();
        } else Toast.makeText(getActivity(),"Fill all fields first",Toast.LENGTH_SHORT).show();
    }

    private void addHabitGoalOnServer() {
        progressBar.setVisibility(View.VISIBLE);
        String spinnerValue = spinner.getSelectedItem().toString();
        int selectedItem = 0;
        if ( spinnerValue.contains(" "))
            selectedItem = Integer.parseInt(spinnerValue.substring(0,spinnerValue.indexOf(" ")));
        String date;
        Calendar cal = Calendar.getInstance();
        // The start timestamp is the current moment, formatted as year-month-day
        // hours:minutes:seconds in UTC whatever the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        date = sdf.format(cal.getTime());
        // In the reducing modes the duration is the current count plus 21, so "5 times a day"
        // gives 26 days. In the two forming modes it is 21 days per stepper unit, so a target of 3
        // gives 63.
        int durationDays = selectedItem + 21;
        if ( mode == HabitPurposeTypes.FORM_A_HABIT || mode == HabitPurposeTypes.START_WORKING_OUT)
            durationDays = stepperValue * 21;
        // send the goal to the server, then move on to the notifications screen
        HabitModelHabitGoal habit = new HabitModelHabitGoal(habitTemplate != null ? habitTemplate.getId() : 0,habitCategoryId,
                false,habitName.getText().toString().trim(),false,
                isMondayOn,isTuesdayOn,isWednesdayOn,isThursdayOn,isfridayOn,isSaturdayOn,isSundayOn);
        // Without a template, the goal carries template id 0 and the default category id. The
        // params hold the duration, the target, the reason, the objective, the nested habit, the
        // timestamp, the current count, and the unit and time-frame words from getSubject and
        // getTimeFrame.
        HabitGoalCreateParam habitParams = new HabitGoalCreateParam(durationDays,
                stepperValue,reason.getText().toString(),objective,habit,
                date,selectedItem,getSubject(),getTimeFrame());
        // A reply may arrive after the fragment is gone, so both callbacks check isAdded before
        // touching the activity. The transactions use commitAllowingStateLoss because the reply
        // can come after the activity has saved its state.
        ApiFactory.getInstance().createHabitGoal(habitParams,new Callback<HabitGoalResponse>() {
            @Override
            public void success(HabitGoalResponse habitGoalResponse, Response response) {

                Log.i(TAG,"success");
                if ( isAdded()){
                    if ( isFromMainApp )
                        openNotificationsScreen(true);
                    else {
                        // The onboarding path passes only "isLanrarex". The "habit" flag is set only
                        // through openNotificationsScreen.
                        OnBoardingNotification OnBoardingSetupGoal = new OnBoardingNotification();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLanrarex", true);
                        OnBoardingSetupGoal.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.onboarding_fragment_view, OnBoardingSetupGoal);
                        // Added to the back stack under TAG, so pressing back from the
                        // notification step returns here.
                        transaction.addToBackStack(TAG);
                        transaction.commitAllowingStateLoss();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // proceed even if the goal could not be saved
                Log.i(TAG,"success");
                if ( isAdded())
                    openNotificationsScreen(true);

            }
        });
    }

    /**
     * Replaces the onboarding container with the notification step and passes isLanrarex and the
     * habit flag. Both callers pass true.
     */
    void openNotificationsScreen(boolean isHabit){
        OnBoardingNotification OnBoardingSetupGoal = new OnBoardingNotification();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLanrarex", true);
        bundle.putBoolean("habit",isHabit);
        OnBoardingSetupGoal.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.onboarding_fragment_view, OnBoardingSetupGoal);
        transaction.addToBackStack(TAG);
        transaction.commitAllowingStateLoss();
    }
    /**
     * Returns the word for the counted unit: "craving", "cigarette" or "workout" for those three
     * modes, and "time" for BREAK_A_HABIT, FORM_A_HABIT and GET_PRODUCTIVE.
     */
    String getSubject(){
        String subject = "time";
        switch (mode) {
            case REDUCE_CRAVINGS:
                subject = "craving";
                break;
            case QUIT_SMOKING:
                subject = "cigarette";
                break;
            case START_WORKING_OUT:
                subject = "workout";
                break;

        }
        return subject;
    }

    /**
     * Returns "week" for the two forming modes, whose spinners count per week, and "day" for all
     * others.
     */
    String getTimeFrame(){
        String subject = "day";
        switch (mode) {
            case FORM_A_HABIT:
            case START_WORKING_OUT:
                subject = "week";
                break;
        }
        return subject;
    }
    /**
     * Each day button toggles its flag. A selected day shows the filled circle; a press switches
     * it to the outline and clears the flag, and a second press restores both. The other six days
     * follow the same pattern.
     */
    @OnClick(R.id.sunday)
    void sundayClicked() {
        if (isSundayOn) sundayText.setBackgroundResource(R.drawable.circle_border_yellow);
        else sundayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        isSundayOn = !isSundayOn;
    }

    @OnClick(R.id.monday)
    void mondayClicked() {
        if (isMondayOn) mondayText.setBackgroundResource(R.drawable.circle_border_yellow);
        else mondayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        isMondayOn = !isMondayOn;
    }

    @OnClick(R.id.tuesday)
    void tuesdayClicked() {
        if (isTuesdayOn) tuesdayText.setBackgroundResource(R.drawable.circle_border_yellow);
        else tuesdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        isTuesdayOn = !isTuesdayOn;
    }

    @OnClick(R.id.wednesday)
    void wednesdayClicked() {
        if (isWednesdayOn) wednesdayText.setBackgroundResource(R.drawable.circle_border_yellow);
        else wednesdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        isWednesdayOn = !isWednesdayOn;
    }

    @OnClick(R.id.thursday)
    void thursdayClicked() {
        if (isThursdayOn) thursdayText.setBackgroundResource(R.drawable.circle_border_yellow);
        else thursdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        isThursdayOn = !isThursdayOn;
    }

    @OnClick(R.id.friday)
    void fridayClicked() {
        if (isfridayOn) fridayText.setBackgroundResource(R.drawable.circle_border_yellow);
        else fridayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        isfridayOn = !isfridayOn;
    }

    @OnClick(R.id.saturday)
    void saturdayClicked() {
        if (isSaturdayOn) saturdayText.setBackgroundResource(R.drawable.circle_border_yellow);
        else saturdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        isSaturdayOn = !isSaturdayOn;
    }

    /**
     * Back from the host goes through goBack, so it pops the top back stack entry when there is
     * one, just like the arrow.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }
}
