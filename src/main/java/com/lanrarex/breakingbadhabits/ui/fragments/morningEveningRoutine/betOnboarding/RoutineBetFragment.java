/*
 * Lets the user pick a bet tier and the start and end times of a morning or evening routine on one
 * page. onCreateView reads which routine from its arguments, fills a three-item grid and shows the
 * stored times. Tapping a tier makes it the only selected one, stores it in betModel and shows the
 * next button, which posts a pager event. Tapping a time opens a 24-hour picker seeded with the
 * stored value. A picked time is saved through SharedPrefUtils only if it passes checkIfValidtTime
 * and then startTimeIsBeforeEndTime, after which both labels are redrawn from storage.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeBetFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.HowGratitudeCommitWorksDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoutineBetFragment extends Fragment {
    @BindView(R.id.gridView1)
    GridView gridView;
    @BindView(R.id.next)
    LatoHeavyButton nextBtn;
    @BindView(R.id.timeDurationLayout)
    RelativeLayout timeDurationLayout;
    @BindView(R.id.introHelp)
    ImageView introHelp;
    @BindView(R.id.startTimeDuration)
    LatoMediumTextView startTimeDuration;
    @BindView(R.id.endTimeDuration)
    LatoMediumTextView endTimeDuration;

    private static final String TAG = "RoutineBet";
    /**
     * Static, so the last chosen tier is held on the class and outlives this fragment's view; it
     * stays null until a grid item is tapped.
     */
    public static GratitudeBetFragment.BetModel betModel;

    /**
     * Backing list shared with the grid adapter; selection flags live on its items, so
     * makeSelected and checkAndShowNextBtn read and write the same objects the grid draws.
     */
    List<GratitudeBetFragment.BetModel> betList = new ArrayList<>();

    /**
     * Compares only hour and minute. Both sides are placed on today's date, the given time on one
     * side and the stored time of the same routine on the other. An evening time in hour 0 is
     * placed on the next day, so with an evening start of 22:00 an end of 00:30 is later and this
     * returns true.
     */
    public static boolean startTimeIsBeforeEndTime(int hour, int min, boolean isEndTime, boolean isMorningRoutine, Context context){
        // Seconds and milliseconds are zeroed on both calendars so only hour and minute decide the
        // result; an identical hour and minute therefore returns false.
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        startTime.set(Calendar.SECOND,0);
        startTime.set(Calendar.MILLISECOND,0);
        endTime.set(Calendar.SECOND,0);
        endTime.set(Calendar.MILLISECOND,0);

        if (isMorningRoutine){
            if (isEndTime){
                endTime.set(Calendar.HOUR_OF_DAY,hour);
                endTime.set(Calendar.MINUTE,min);

                Calendar start = Calendar.getInstance();
                // The stored start only supplies hour and minute; its date is dropped, since those
                // fields are copied onto today's calendar.
                start.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineStartTime(context));
                startTime.set(Calendar.HOUR_OF_DAY,start.get(Calendar.HOUR_OF_DAY));
                startTime.set(Calendar.MINUTE,start.get(Calendar.MINUTE));
            }else{
                startTime.set(Calendar.HOUR_OF_DAY,hour);
                startTime.set(Calendar.MINUTE,min);

                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineEndTime(context));
                endTime.set(Calendar.HOUR_OF_DAY,end.get(Calendar.HOUR_OF_DAY));
                endTime.set(Calendar.MINUTE,end.get(Calendar.MINUTE));

            }
        }else{
            if (isEndTime){
                endTime.set(Calendar.HOUR_OF_DAY,hour);
                endTime.set(Calendar.MINUTE,min);

                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineStartTime(context));
                startTime.set(Calendar.HOUR_OF_DAY,start.get(Calendar.HOUR_OF_DAY));
                startTime.set(Calendar.MINUTE,start.get(Calendar.MINUTE));
            }else{
                startTime.set(Calendar.HOUR_OF_DAY,hour);
                startTime.set(Calendar.MINUTE,min);

                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(context));
                endTime.set(Calendar.HOUR_OF_DAY,end.get(Calendar.HOUR_OF_DAY));
                endTime.set(Calendar.MINUTE,end.get(Calendar.MINUTE));

            }
            // Only the evening branch shifts hour 0, matching checkIfValidtTime, which accepts
            // hour 0 only for the evening range.
            if (startTime.get(Calendar.HOUR_OF_DAY) == 0) startTime.add(Calendar.DATE, 1);
            if (endTime.get(Calendar.HOUR_OF_DAY) == 0) endTime.add(Calendar.DATE, 1);
        }
        Log.i(TAG, "start time is "+ Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis()) + "end time is "+Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));
        // Strict comparison: the start must fall earlier than the end.
        if (startTime.before(endTime)){
            return true;
        }else{
            return false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the gratitude bet layout; the help icon is hidden and the time row shown so the
        // same layout serves this routine page.
        View rootView = inflater.inflate(R.layout.gratitude_bet_fragment, container, false);

        // Must run before any @BindView field is touched; until then those fields are null.
        ButterKnife.bind(this, rootView);

        introHelp.setVisibility(View.GONE);
        timeDurationLayout.setVisibility(View.VISIBLE);

        // OR-ing the flag keeps the view's existing paint flags while adding the underline.
        endTimeDuration.setPaintFlags(  endTimeDuration.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        startTimeDuration.setPaintFlags(  startTimeDuration.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Bundle bundle = getArguments();
        // Without arguments, challenge stays null and isMorningRoutine keeps false, so the page
        // acts as the evening routine; getBoolean also gives false when the key is missing.
        if (bundle != null) {
            challenge = (RoutineChallenge) bundle.getSerializable("obj");
            isMorningRoutine = bundle.getBoolean("is_morning_routine");
        }

        // Cleared first because onCreateView runs again whenever the view is recreated, and this
        // field list would otherwise grow by three entries each time.
        betList.clear();
        // Three fixed tiers, 1000, 5000 and 10000, each starting unselected; the grid shows them
        // in this order and click positions index into this list.
        betList.add(new GratitudeBetFragment.BetModel(1000, "I'll try it out", false));
        betList.add(new GratitudeBetFragment.BetModel(5000, "Count me in", false));
        betList.add(new GratitudeBetFragment.BetModel(10000, "Bring it on!", false));

        adapter = new ModuleGridAdapter(getActivity(),betList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes betList directly rather than going through the adapter, whose
                // getItem returns null. Selecting before the check means a tap always leaves the
                // next button visible.
                betModel = betList.get(position);
                makeSelected(position);
                checkAndShowNextBtn();

            }
        });

        // Labels come from the stored times, not from the arguments, so they show whatever was
        // last saved for the chosen routine.
        setStartEndTime();

        return rootView;
    }

    @OnClick(R.id.endTimeDuration)
    void clickEndTime(){

        int hour, min;
        // The picker is seeded with the stored end time of the current routine, keeping only its
        // hour and minute.
        if (isMorningRoutine){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineEndTime(getActivity()));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(getActivity()));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }





        // The trailing true argument requests a 24-hour picker, so hours arrive as 0 to 23.
        TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int min) {



                // Two checks in order: the hour must be in the routine's range, then the new end
                // must fall after the stored start. Example, morning with stored start 06:00:
                // picking 05:30 passes the range of 4 to 13 but fails ordering and shows the
                // toast; nothing is saved on either failure.
                if (checkIfValidtTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), isMorningRoutine)){
                    if (startTimeIsBeforeEndTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), true, isMorningRoutine,getActivity())){
                        // The saved value is today's date at the picked hour and minute with
                        // seconds zeroed; readers in this class use only hour and minute.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                        calendar.set(Calendar.MINUTE,min);
                        calendar.set(Calendar.SECOND,0);
                        Log.i(TAG, "milis are "+ calendar.getTimeInMillis());

                        if (isMorningRoutine){
                            SharedPrefUtils.Routine.saveMorningRoutineEndTime(getActivity(),calendar.getTimeInMillis());
                        }else{
                            SharedPrefUtils.Routine.saveEveningRoutineEndTime(getActivity(),calendar.getTimeInMillis());
                        }



                        // Redraws both labels from storage, so the end label now shows the value
                        // just saved.
                        setStartEndTime();
                    }else{
                        Toast.makeText(getActivity(),"Start time cannot be after end time.",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if (isMorningRoutine){
                        Toast.makeText(getActivity(),"Please select time between 04 AM to 01 PM",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(),"Please select time between 05 pM to 12 AM",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, hour, min, true);
        timePicker.setTitle("Select End Time");
        timePicker.show();

    }

    /**
     * Checks the hour only; minutes are ignored. Morning accepts hours 4 to 13, so 13:59 passes
     * while 03:59 and 14:00 fail. Evening accepts 17 to 23 and also 0, so 00:45 passes while 16:30
     * fails.
     */
    public static boolean checkIfValidtTime(int hour, int min, boolean isMorning){
        Log.i(TAG, "hour is "+ hour);
        if (isMorning){
            if (hour < 4 || hour > 13){
                return false;
            }else {
                return true;
            }
        }else{
            if (hour < 17 && hour != 0){
                return false;
            }else {
                return true;
            }
        }
    }

    @OnClick(R.id.startTimeDuration)
    void clickStartTime(){
        int hour, min;
        if (isMorningRoutine){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineStartTime(getActivity()));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineStartTime(getActivity()));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }





        TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int min) {


                if (checkIfValidtTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), isMorningRoutine)){
                    // Passes isEndTime false, so the picked time becomes the start and is compared
                    // against the stored end. Example, evening with stored end 00:30: picking
                    // 22:00 passes, since the end's hour 0 is moved to the next day.
                    if (startTimeIsBeforeEndTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), false, isMorningRoutine,getActivity())){
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                        calendar.set(Calendar.MINUTE,min);
                        calendar.set(Calendar.SECOND,0);
                        Log.i(TAG, "milis are "+ calendar.getTimeInMillis());

                        if (isMorningRoutine){
                            SharedPrefUtils.Routine.saveMorningRoutineStartTime(getActivity(),calendar.getTimeInMillis());
                        }else{
                            SharedPrefUtils.Routine.saveEveningRoutineStartTime(getActivity(),calendar.getTimeInMillis());
                        }



                        setStartEndTime();
                    }else{
                        Toast.makeText(getActivity(),"Start time cannot be after end time.",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if (isMorningRoutine){
                        Toast.makeText(getActivity(),"Please select time between 04 AM to 01 PM",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(),"Please select time between 05 pM to 12 AM",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, hour, min, true);
        timePicker.setTitle("Select Start Time");
        timePicker.show();

    }

    /**
     * Reads both stored times for the current routine and writes them to the labels, joining the
     * first two entries from getTimeFormat with a space. It runs at creation and after every
     * accepted pick, so the labels follow storage.
     */
    void setStartEndTime(){
        if (isMorningRoutine){
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineStartTime(getActivity()));
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineEndTime(getActivity()));
            ArrayList<String> amPmStart = Utilities.getTimeFormat(start.get(Calendar.HOUR_OF_DAY),start.get(Calendar.MINUTE), getActivity());
            ArrayList<String> amPmEnd = Utilities.getTimeFormat(end.get(Calendar.HOUR_OF_DAY),end.get(Calendar.MINUTE), getActivity());

            startTimeDuration.setText(amPmStart.get(0)+" "+amPmStart.get(1));
            endTimeDuration.setText(amPmEnd.get(0)+" "+amPmEnd.get(1));
        }else{
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineStartTime(getActivity()));
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(getActivity()));
            Log.i(TAG, "evening end time is "+ end);
            ArrayList<String> amPmStart = Utilities.getTimeFormat(start.get(Calendar.HOUR_OF_DAY),start.get(Calendar.MINUTE), getActivity());
            ArrayList<String> amPmEnd = Utilities.getTimeFormat(end.get(Calendar.HOUR_OF_DAY),end.get(Calendar.MINUTE), getActivity());

            startTimeDuration.setText(amPmStart.get(0)+" "+amPmStart.get(1));
            endTimeDuration.setText(amPmEnd.get(0)+" "+amPmEnd.get(1));
        }

    }

    @OnClick(R.id.introHelp)
    void openHelp() {
        new HowGratitudeCommitWorksDialog(getActivity()).create();
    }

    @OnClick(R.id.next)
    void goNext() {
        // Posts a pager event with index 2 on the default EventBus; the page change itself is left
        // to whichever subscriber receives it.
        EventBus.getDefault().post(new ChangePagerEventGratitude(2));
    }

    /**
     * Single selection: every item other than pos is cleared, then the grid is told to redraw so
     * the backgrounds match the flags.
     */
    void makeSelected(int pos) {
        for (int i = 0; i < betList.size(); i++) {
            if (i == pos) {
                betList.get(i).setSelected(true);
            } else {
                betList.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows next when any tier is selected and hides it otherwise, stopping the scan at the first
     * selected item.
     */
    void checkAndShowNextBtn() {
        boolean isSomeSelected = false;
        for (int i = 0; i < betList.size(); i++) {
            if (betList.get(i).getIsSelected() == true) {   // atleast 1 is selected
                isSomeSelected = true;
                break;
            }
        }
        if (isSomeSelected)
            nextBtn.setVisibility(View.VISIBLE);
        else {
            nextBtn.setVisibility(View.GONE);
        }
    }

    ModuleGridAdapter adapter;

    /**
     * Class defining grid item adapter
     */
    public class ModuleGridAdapter extends BaseAdapter {
        private final List<GratitudeBetFragment.BetModel> data;
        private Context context;

        /**
         * Keeps the list reference itself, so flag changes made by makeSelected show up on the
         * next redraw.
         */
        public ModuleGridAdapter(Context context, List<GratitudeBetFragment.BetModel> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as is, so each call below resets both text and backgrounds;
            // without that a row could keep an earlier item's highlight.
            if (convertView == null) {
                new View(context);
                convertView = inflater.inflate(R.layout.bet_amount_grid_item, null);
            }

            final GratitudeBetFragment.BetModel bet = data.get(position);
            LatoLightTextView volts = convertView.findViewById(R.id.volts);
            ImageView voltIcon = convertView.findViewById(R.id.voltIcon);
            RelativeLayout main = convertView.findViewById(R.id.main);

            volts.setText(Utilities.withSuffix(bet.getVolts(), false, false));

            // Selected tiers get the filled background and white icon; others get the bordered
            // background and default icon.
            if (bet.getIsSelected()) {
                main.setBackgroundResource(R.drawable.yellow_white_5_rounded);
                voltIcon.setBackgroundResource(R.drawable.tiny_volt_white);
            } else {
                main.setBackgroundResource(R.drawable.border_white_5_rounded);
                voltIcon.setBackgroundResource(R.drawable.tiny_volt_icon);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; the grid click handler reads betList itself instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    /**
     * Set from the obj argument in onCreateView; stays null when no arguments are given.
     */
    RoutineChallenge challenge;
    /**
     * Defaults to false, so without the is_morning_routine argument every branch here takes the
     * evening path.
     */
    boolean isMorningRoutine = false;




}
