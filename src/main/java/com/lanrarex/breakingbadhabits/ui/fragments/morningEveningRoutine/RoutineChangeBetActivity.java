/*
 * Lets a user change the volt bet on an existing morning or evening routine challenge, quit that
 * challenge, or edit the routine's start and end times. onCreate reads the routine kind, challenge
 * and current volts from the launching Intent, builds three bet tiles and binds them to a grid.
 * Tapping a tile rebuilds the shared bet list through makeBetSelected, and that tile's update
 * button sends the selected volts to the server; the quit dialog deletes the challenge instead,
 * and either request closes the screen on success. Time edits go through a 24-hour picker, are
 * checked against a fixed hour window and the routine's other stored time, saved to shared
 * preferences and redisplayed by setStartEndTime.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RoutineJoinChallengeParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSettingsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PrecommitmentSettings;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeBetFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding.RoutineBetFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RoutineChangeBetActivity extends AppCompatActivity {

    private static final String TAG = "RoutineChangeBet";

    /**
     * onCreate fills this with three BetModel entries at 1000, 5000 and 10000 volts, in that
     * order. The adapter keeps this same list object, so makeBetSelected changes it in place
     * rather than replacing it.
     */
    List<GratitudeBetFragment.BetModel> betList = new ArrayList<>();

    /**
     * Deserialized from the "obj" extra; only its id is used here, as the path argument of the
     * delete and update requests.
     */
    RoutineChallenge challenge;

    /**
     * Index of the bet already in force when the screen opened; the adapter hides the update
     * button on that tile, so the button appears only for a changed choice.
     */
    int lastSelectedIndex;

    ModuleGridAdapter gridAdapter;

    /**
     * Decides the background gradient, which preference getters and setters are used, the allowed
     * hour window, the toast text and the analytics event names.
     */
    boolean isMorningRoutine = false;

    /**
     * Volts of the current bet, from the "volts" extra with 1000 as the default; it decides which
     * tile starts selected.
     */
    int nextVolts;


    @BindView(R.id.timeDurationLayout)
    RelativeLayout timeDurationLayout;

    @BindView(R.id.startTimeDuration)
    LatoMediumTextView startTimeDuration;

    @BindView(R.id.endTimeDuration)
    LatoMediumTextView endTimeDuration;

    @BindView(R.id.main)
    RelativeLayout main;

    @BindView(R.id.gridView1)
    GridView gridView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_change_bet);
        ButterKnife.bind(this);

        Log.i(TAG, "routine change bet activity");

        // If there is no Intent, the fields keep their declared defaults: evening routine, null
        // challenge and nextVolts 0, which matches no tile.
        Intent intent = getIntent();

        if(intent != null){
            // The extra keys is_morning_routine, obj and volts must match the ones the launching
            // screen puts into the Intent.
            isMorningRoutine = intent.getBooleanExtra("is_morning_routine", false);
            challenge = (RoutineChallenge) intent.getSerializableExtra("obj");
            nextVolts = intent.getIntExtra("volts", 1000);
        }

        timeDurationLayout.setVisibility(View.VISIBLE);

        // OR-ing in UNDERLINE_TEXT_FLAG underlines both time labels while keeping any paint flags
        // they already have.
        endTimeDuration.setPaintFlags(endTimeDuration.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        startTimeDuration.setPaintFlags(startTimeDuration.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if(isMorningRoutine){
            main.setBackground(getResources().getDrawable(R.drawable.morning_routine_gradient));
        }
        else{
            main.setBackground(getResources().getDrawable(R.drawable.evening_routine_gradient));
        }

        // Maps the current volts to its tile index. Any other value leaves lastSelectedIndex at 0
        // and, below, marks no tile selected, so getCurrentSelectedIndex falls back to 0.
        if(nextVolts == 1000){
            lastSelectedIndex = 0;
        }
        else if(nextVolts == 5000){
            lastSelectedIndex = 1;
        }
        else if(nextVolts == 10000){
            lastSelectedIndex = 2;
        }

        // These amounts and labels must stay in step with makeBetSelected, which rebuilds the same
        // three entries. The third argument selects the tile whose amount equals nextVolts; for
        // example, volts 10000 selects only the last entry.
        betList.add(new GratitudeBetFragment.BetModel(1000, "I'll try it out", nextVolts == 1000));
        betList.add(new GratitudeBetFragment.BetModel(5000, "Count me in", nextVolts == 5000));
        betList.add(new GratitudeBetFragment.BetModel(10000, "Bring it on!", nextVolts == 10000));


        // Passing betList itself, not a copy, is what lets makeBetSelected refresh the grid with
        // notifyDataSetChanged alone.
        gridAdapter = new ModuleGridAdapter(this, betList);
        gridView.setAdapter(gridAdapter);

        // Fills the two time labels from shared preferences, so it must run after ButterKnife.bind
        // has set the view fields.
        setStartEndTime();
    }

    @OnClick(R.id.goBack)
    void back() {
        finish();
    }

    @OnClick(R.id.quitBtn)
    void quitBtn() {

        AlertDialog.Builder builder;
        // On API 21 and later the dialog uses the framework Material alert theme; older devices
        // get the builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Are you sure?")
                .setMessage("Are you sure you really want to cancel committing to your goal?")
                .setPositiveButton("Yes,I Quit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue with delete operation
                        quitChallenge();
                    }
                })
                // Empty listener: the button only dismisses the dialog.
                .setNegativeButton("No!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }


    /**
     * Shows the progress bar and asks the server to delete the challenge by id, sending the stored
     * auth token. Only a 200 status logs Routine_Morning_QuitChallenge or
     * Routine_Evening_QuitChallenge with the current time and closes the screen; any other status
     * only hides the progress bar, and a RetrofitError hides it and shows the generic error toast.
     */
    void quitChallenge(){
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().deleteRoutineChallenge(String.valueOf(challenge.getId()),
                Utilities.getAuthToken(RoutineChangeBetActivity.this), new retrofit.Callback<EmptyObject>() {
            @Override
            public void success(EmptyObject challengeResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if(response.getStatus() == 200){
                    String eventName = "Routine_" + (isMorningRoutine? "Morning" : "Evening") + "_QuitChallenge";
                    Bundle params = new Bundle();
                    params.putString("datetime",
                            Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis()));

                    FirebaseAnalytics.getInstance(RoutineChangeBetActivity.this).logEvent(eventName, params);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(RoutineChangeBetActivity.this);
            }
        });
    }


    /**
     * Sends the volts of the selected tile to the server as the routine's new bet. The auth token
     * goes both into the RoutineJoinChallengeParam body and as a separate argument. For example,
     * with the 5000 tile selected, getCurrentSelectedIndex returns 1 and 5000 volts are sent for
     * this challenge id.
     */
    private void updatAmount() {
        progressBar.setVisibility(View.VISIBLE);
        PrecommitmentSettings precommitmentSettings = new PrecommitmentSettings();
        precommitmentSettings.setVolts(betList.get(getCurrentSelectedIndex()).getVolts());

        RoutineJoinChallengeParam routineJoinChallengeParam =
                new RoutineJoinChallengeParam(Utilities.getAuthToken(RoutineChangeBetActivity.this), precommitmentSettings);

        ApiFactory.getInstance().updateRoutineBet(String.valueOf(challenge.getId()),
                Utilities.getAuthToken(RoutineChangeBetActivity.this),
                routineJoinChallengeParam, new retrofit.Callback<CommitmentSettingsResponse>() {
                    @Override
                    public void success(CommitmentSettingsResponse commitmentSettingsResponse, Response response) {
                        // A non-null body counts as success: the activity finishes and then logs
                        // Routine_Morning_UpdateChallenge or Routine_Evening_UpdateChallenge with
                        // the current time; the progress bar stays visible because the screen is
                        // closing.
                        if(commitmentSettingsResponse != null){
                            finish();

                            String eventName = "Routine_" + (isMorningRoutine? "Morning" : "Evening") + "_UpdateChallenge";
                            Bundle params = new Bundle();
                            params.putString("datetime",
                                    Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis()));

                            FirebaseAnalytics.getInstance(RoutineChangeBetActivity.this).logEvent(eventName, params);
                        }
                        else{
                            // A null body is handled the same way as a network failure.
                            progressBar.setVisibility(View.GONE);
                            Utilities.showErrorToast(RoutineChangeBetActivity.this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBar.setVisibility(View.GONE);
                        Utilities.showErrorToast(RoutineChangeBetActivity.this);
                    }
                });
    }

    //returns index of selected voltage
    int getCurrentSelectedIndex(){
        // Returns the position of the first selected entry. If none is selected, as when nextVolts
        // matched no tile and the user has not tapped one, the result is 0, the 1000-volt bet.
        int index = 0;
        for(int i=0; i<betList.size(); i++){
            if(betList.get(i).getIsSelected()){
                index = i;
                break;
            }
        }
        return index;
    }


    /*
     * makes only bet item selected which ever you click
     *@param position of bet model
     * */
    void makeBetSelected(int position) {
        Log.i(TAG, "position is " + position);
        // Clearing and re-adding keeps the list object shared with gridAdapter. For example,
        // position 1 yields 1000 unselected, 5000 selected and 10000 unselected; a position
        // outside 0 to 2 would leave the list empty and the grid blank.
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

        //update grid view
        gridAdapter.notifyDataSetChanged();
    }


    /**
     * Compares a picked time against a stored time of the same routine, both on today's date. When
     * isStart is true the picked hour and minute go into startTime and the stored start time into
     * endTime; otherwise the picked time goes into endTime and the stored end time into startTime.
     * It returns true only when endTime is strictly earlier. Example: morning, isStart true,
     * picked 07:00 and stored start 06:30, so endTime 06:30 is before startTime 07:00 and the
     * result is true.
     */
    public boolean startTimeIsBeforeEndTime(int startHour, int startMinute, boolean isStart) {

        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        if (isMorningRoutine) {
            Calendar cal;
            if (isStart) {
                startTime.set(Calendar.HOUR_OF_DAY, startHour);
                startTime.set(Calendar.MINUTE, startMinute);

                cal = Calendar.getInstance();
                cal.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineStartTime(this));
                endTime.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                endTime.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            } else {
                endTime.set(Calendar.HOUR_OF_DAY, startHour);
                endTime.set(Calendar.MINUTE, startMinute);

                cal = Calendar.getInstance();
                cal.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineEndTime(this));
                Log.i(TAG, "morning end time hour " + cal.get(Calendar.HOUR_OF_DAY));
                startTime.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                startTime.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            }
        } else {
            Calendar cal;
            if (isStart) {
                startTime.set(Calendar.HOUR_OF_DAY, startHour);
                startTime.set(Calendar.MINUTE, startMinute);

                cal = Calendar.getInstance();
                cal.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineStartTime(this));
                endTime.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                endTime.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            } else {

                endTime.set(Calendar.HOUR_OF_DAY, startHour);
                endTime.set(Calendar.MINUTE, startMinute);

                cal = Calendar.getInstance();
                cal.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(this));
                startTime.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                startTime.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            }

        }

        Log.i(TAG, "start " + Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()) + " end time "
                + Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis()));

        if (endTime.before(startTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens a 24-hour picker preset to the stored end time of the current routine. On confirmation
     * the choice must pass checkIfValidtTime and then RoutineBetFragment.startTimeIsBeforeEndTime.
     * Only then is it saved as today's date at the picked hour and minute, after which the labels
     * are refreshed. Each failed check shows its own toast and saves nothing.
     */
    @OnClick(R.id.endTimeDuration)
    void clickEndTime() {
        int hour, min;
        if (isMorningRoutine) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineEndTime(this));
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);

        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(this));
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
        }

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The hour-window check runs first, so a time outside the window gets the window
                // toast rather than the ordering toast.
                if (checkIfValidtTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute())) {
                    if (RoutineBetFragment.startTimeIsBeforeEndTime(timePicker.getCurrentHour(),
                            timePicker.getCurrentMinute(), true, isMorningRoutine, RoutineChangeBetActivity.this)) {
                        Calendar endTimeDuration = Calendar.getInstance();
                        endTimeDuration.set(Calendar.HOUR_OF_DAY, selectedHour);
                        endTimeDuration.set(Calendar.MINUTE, selectedMinute);
                        // Seconds are zeroed so the stored millis carry the picked hour and minute
                        // on today's date; the millisecond field keeps its current value.
                        endTimeDuration.set(Calendar.SECOND, 0);
                        Log.i(TAG, "milis are "+endTimeDuration.getTimeInMillis());

                        if (isMorningRoutine) {
                            SharedPrefUtils.Routine.saveMorningRoutineEndTime(RoutineChangeBetActivity.this,
                                    endTimeDuration.getTimeInMillis());
                        } else {
                            SharedPrefUtils.Routine.saveEveningRoutineEndTime(RoutineChangeBetActivity.this,
                                    endTimeDuration.getTimeInMillis());
                        }
                        setStartEndTime();
                    } else {
                        Toast.makeText(RoutineChangeBetActivity.this, "Start time cannot be after end time.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isMorningRoutine) {
                        Toast.makeText(RoutineChangeBetActivity.this, "Please select time between 04 AM to 01 PM", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RoutineChangeBetActivity.this, "Please select time between 05 pM to 12 AM", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, hour, min, true);//Yes 24 hour time

        mTimePicker.setTitle("Select End Time");
        mTimePicker.show();
    }

    /**
     * Accepts a morning hour from 4 to 13 inclusive, or an evening hour from 17 to 23 or exactly
     * 0; minutes are ignored. For example, 13:45 passes for a morning routine because only the
     * hour 13 is checked, and 00:30 passes for an evening routine while 16:59 does not.
     */
    public boolean checkIfValidtTime(int hourOfDay, int minutes) {
        Log.i(TAG, "hour is " + hourOfDay);
        if (isMorningRoutine) {
            if (hourOfDay >= 4 && hourOfDay <= 13) {
                return true;
            } else {
                return false;
            }
        } else {
            if (hourOfDay >= 17 || hourOfDay == 0) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Works like clickEndTime but for the start time: the picker opens at the stored start time,
     * and the ordering check is called with false where clickEndTime passes true. On success the
     * start time for the current routine is saved and the labels refreshed.
     */
    @OnClick(R.id.startTimeDuration)
    void clickStartTime() {
        int hour, min;
        if (isMorningRoutine) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineStartTime(this));
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);

        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineStartTime(this));
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
        }

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                if (checkIfValidtTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute())) {
                    if (RoutineBetFragment.startTimeIsBeforeEndTime(timePicker.getCurrentHour(),
                            timePicker.getCurrentMinute(), false, isMorningRoutine, RoutineChangeBetActivity.this)) {
                        Calendar startTimeDuration = Calendar.getInstance();
                        startTimeDuration.set(Calendar.HOUR_OF_DAY, selectedHour);
                        startTimeDuration.set(Calendar.MINUTE, selectedMinute);
                        startTimeDuration.set(Calendar.SECOND, 0);

                        Log.i(TAG, "milis are "+startTimeDuration.getTimeInMillis());

                        if (isMorningRoutine) {
                            SharedPrefUtils.Routine.saveMorningRoutineStartTime(RoutineChangeBetActivity.this,
                                    startTimeDuration.getTimeInMillis());
                        } else {
                            SharedPrefUtils.Routine.saveEveningRoutineStartTime(RoutineChangeBetActivity.this,
                                    startTimeDuration.getTimeInMillis());
                        }
                        setStartEndTime();
                    } else {
                        Toast.makeText(RoutineChangeBetActivity.this, "Start time cannot be after end time.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isMorningRoutine) {
                        Toast.makeText(RoutineChangeBetActivity.this, "Please select time between 04 AM to 01 PM", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RoutineChangeBetActivity.this, "Please select time between 05 pM to 12 AM", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, hour, min, true);//Yes 24 hour time

        mTimePicker.setTitle("Select Start Time");
        mTimePicker.show();
    }


    /**
     * Reads the stored start and end millis for the current routine and keeps only hour and
     * minute. Each label shows the first two strings from Utilities.getTimeFormat joined by a
     * space. Runs from onCreate once the views are bound, and again after each saved time change.
     */
    void setStartEndTime(){
        Log.i(TAG, "set start end time");
        if(isMorningRoutine){
            Log.i(TAG, "set start end time, in morning routine");
            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineStartTime(this));

            Calendar endTime = Calendar.getInstance();
            endTime.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineEndTime(this));

            ArrayList<String> tStr = Utilities.getTimeFormat(startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), this);
            ArrayList<String> eStr = Utilities.getTimeFormat(endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), this);

            startTimeDuration.setText(tStr.get(0) + " " + tStr.get(1));
            endTimeDuration.setText(eStr.get(0) + " " + eStr.get(1));
        }
        else{
            Log.i(TAG, "set start end time, in evening routine");
            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineStartTime(this));

            Calendar endTime = Calendar.getInstance();
            endTime.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(this));
            Log.i(TAG, "evening end time is "+endTime);
            ArrayList<String> tStr = Utilities.getTimeFormat(startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), this);
            ArrayList<String> eStr = Utilities.getTimeFormat(endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), this);

            startTimeDuration.setText(tStr.get(0) + " " + tStr.get(1));
            endTimeDuration.setText(eStr.get(0) + " " + eStr.get(1));
        }
    }


    // Custom grid view adapter
    public class ModuleGridAdapter extends BaseAdapter {
        private Context context;
        /**
         * Same list instance as betList, so the in-place rebuild in makeBetSelected shows up on
         * the next notifyDataSetChanged.
         */
        private final List<GratitudeBetFragment.BetModel> data;

        public ModuleGridAdapter(Context context, List<GratitudeBetFragment.BetModel> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * getView reads entries straight from data by position, so getItem and getItemId are not
         * used here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // create the grid item view for each bet referenced by the Adapter
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;

            // Inflates a fresh tile only when no recycled view is offered. A recycled tile is
            // reused, so every property below is set again, since it may still show another
            // position's state.
            if (convertView == null) {

                gridView = new View(context);

                // set layout
                gridView = inflater.inflate(R.layout.bet_amount_grid_item, null);

            } else {
                gridView = convertView;
            }

            final GratitudeBetFragment.BetModel betModel = data.get(position);

            final LatoLightTextView text = gridView.findViewById(R.id.volts);
            final ImageView image = gridView.findViewById(R.id.voltIcon);
            final RelativeLayout main = gridView.findViewById(R.id.main);
            final LatoHeavyButton updateBtn = gridView.findViewById(R.id.updateBtn);

            // The update button appears only on the selected tile, and only when it differs from
            // the bet in force. Example: opened with 5000 volts, so lastSelectedIndex is 1;
            // tapping the 10000 tile selects index 2 and its button shows, while tapping 5000
            // again hides every button.
            if(betModel.getIsSelected() && position != lastSelectedIndex){
                updateBtn.setVisibility(View.VISIBLE);
            }
            else{
                updateBtn.setVisibility(View.GONE);
            }

            text.setText(Utilities.withSuffix(betModel.getVolts(), false, false));

            // Styling follows selection: the selected tile gets the yellow background and white
            // volt icon, the others a white border and the plain icon.
            if (betModel.getIsSelected()) {
                main.setBackgroundResource(R.drawable.yellow_white_5_rounded);
                image.setBackgroundResource(R.drawable.tiny_volt_white);

            } else {
                main.setBackgroundResource(R.drawable.border_white_5_rounded);
                image.setBackgroundResource(R.drawable.tiny_volt_icon);

            }


            // Each bind attaches a fresh listener capturing this position, replacing whatever
            // listener a recycled tile carried.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //makes only bet item selected which ever you clicked
                    makeBetSelected(position);
                    ModuleGridAdapter.this.notifyDataSetChanged();
                }
            });

            // The request submits whichever tile getCurrentSelectedIndex reports. Because the
            // button is visible only on the selected tile, that is the tile whose button was
            // pressed.
            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updatAmount();
                }
            });

            return gridView;
        }
    }
}
