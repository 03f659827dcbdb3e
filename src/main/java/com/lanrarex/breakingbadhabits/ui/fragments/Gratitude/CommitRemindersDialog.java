/*
 * Shows a full-screen dialog for choosing the weekdays and time of a single repeating gratitude
 * reminder, then stores and schedules it. create() builds the views, loads the first stored
 * gratitude reminder into the seven day flags and the hours/minutes fields, and wires the buttons.
 * Day taps toggle flags and refresh the label, and tapping the time label opens a picker that
 * writes back to hours/minutes. save() reads that shared state: with no day chosen it deletes all
 * stored gratitude reminders, otherwise it replaces them with one reminder using
 * COMMIT_REMINDER_ID and schedules it, then syncs and posts OnCommitReminderChangedEvent. create()
 * must run before any other method, since every other method uses the views it looks up.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderManager;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.model.ReminderNew;
import com.lanrarex.breakingbadhabits.model.event.OnCommitReminderChangedEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommitRemindersDialog {
    Activity context;
    Dialog dialog;
    /**
     * Time of the reminder as a 0–23 hour plus minutes; set in create() from the stored reminder
     * or the current time, changed afterwards only by the picker's okay button, and read by
     * save().
     */
    int hours, minutes;
    Button sunday, monday, tuesday, wednesday, thursday, friday, saturday;
    LatoMediumTextView reminderTime;
    LatoBoldTextView daysText;
    /**
     * One flag per weekday. The tap listeners in setDays toggle them, setDaysText turns them into
     * the label, and setDaysInReminderArray packs them into the reminder's days value. All start
     * off, so with no stored reminder the label shows "Never" until a day is tapped.
     */
    boolean isSundayOn=false;
    boolean isMondayOn=false;
    boolean isTuesdayOn=false;
    boolean isWednesdayOn=false;
    boolean isThursdayOn=false;
    boolean isfridayOn=false;
    boolean isSaturdayOn=false;
    /**
     * Replaced by the stored list in create() when one exists; save() clears it and, unless no day
     * is chosen, fills it with exactly one reminder.
     */
    List<ReminderNew> reminderArray=new ArrayList<>();
    public static final String TAG="reminder-Dial";
    /**
     * Fixed id for the reminder built in save(), so each save reuses the same id rather than
     * adding a new one.
     */
    public static final int COMMIT_REMINDER_ID = 9989;

    /**
     * Returns this so calls can chain; it relies on create() having assigned dialog, otherwise
     * dialog is null and the call throws.
     */
    public CommitRemindersDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    public CommitRemindersDialog(Activity context){
        this.context = context;
    }

    /**
     * Builds and shows the dialog and returns it; calling it again replaces dialog and all view
     * fields with the new instance's views.
     */
    public Dialog create(){

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.commit_reminder_dialog);

        // Transparent background and match-parent size let the layout's own drawing fill the whole
        // screen; adjust-resize lets the window shrink when the keyboard opens.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView crossBtn=(ImageView)dialog.findViewById(R.id.crossBtn);
        daysText=(LatoBoldTextView) dialog.findViewById(R.id.daysText);
        reminderTime=(LatoMediumTextView) dialog.findViewById(R.id.reminderTime);

        sunday=(Button) dialog.findViewById(R.id.sunday);
        monday=(Button) dialog.findViewById(R.id.monday);
        tuesday=(Button) dialog.findViewById(R.id.tuesday);
        wednesday=(Button) dialog.findViewById(R.id.wednesday);
        thursday=(Button) dialog.findViewById(R.id.thursday);
        friday=(Button) dialog.findViewById(R.id.friday);
        saturday=(Button) dialog.findViewById(R.id.saturday);

        LatoHeavyButton saveBtn=(LatoHeavyButton) dialog.findViewById(R.id.saveBtn);
        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        reminderTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageTime();
            }
        });

        // If null comes back, reminderArray stays empty, hours and minutes stay 0, the time label
        // keeps its layout text and all days stay off.
        List<ReminderNew> reminders= Utilities.getGratitudeReminders(context);
        if(reminders!=null){
            reminderArray = reminders;
            if(reminders.size()>0){
                // Must come after the day buttons and daysText are looked up above, because it
                // styles those buttons and refreshes the label. Only the first stored reminder is
                // read, since save() stores at most one.
                setDaysAccordingToLastReminderSet(reminders.get(0).getDays());
                ReminderNew reminder = reminders.get(0);
                hours = reminder.getHour();
                minutes = reminder.getMinute();
                ArrayList<String> timeArray = Utilities.getTimeFormat(reminder.getHour(), reminder.getMinute(), context);
                // The label shows the first two entries from getTimeFormat joined with a space.
                reminderTime.setText(timeArray.get(0) + " " + timeArray.get(1));
            }else{
                // No stored reminder yet, so the label and later the picker start at the current
                // time, e.g. 15:30 gives hours 15 and minutes 30.
                Calendar calendar = Calendar.getInstance();
                minutes = calendar.get(Calendar.MINUTE);

                if (Utilities.shouldUse24HourClock(context)) {                //If 24 hourClock is supported
                    hours = calendar.get(Calendar.HOUR_OF_DAY);
                } else {
                    // hours is always kept as 0 to 23; the picker and label handle 12-hour
                    // display, so 15:30 gives hours 15 and minutes 30.
                    hours = calendar.get(Calendar.HOUR_OF_DAY);  //If 24 hourClock is Not suppported
                }
                ArrayList<String> timeArray = Utilities.getTimeFormat(hours, minutes, context);
                reminderTime.setText(timeArray.get(0) + " " + timeArray.get(1));
            }
        }
        // Listeners are attached after the flags are restored, so each first tap toggles from the
        // loaded state; setDaysText then sets the label for every branch above.
        setDays();
        setDaysText();

        dialog.show();
        return dialog;
    }

    /**
     * Opens a second, non-cancelable dialog with a TimePicker preloaded from hours/minutes; only
     * its okay button closes it, and that button is the only place hours/minutes change after
     * create().
     */
    void manageTime(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_layout);
        dialog.setCancelable(false);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        // The 24-hour view follows the app's clock setting; the picker's hour value is 0–23 either
        // way, so hours needs no conversion.
        timePicker.setIs24HourView(Utilities.shouldUse24HourClock(context));
        // setHour/getHour exist from API 23 (M); older releases use the deprecated
        // setCurrentHour/getCurrentHour, which take and return the same 0–23 values.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            timePicker.setHour(hours);
            timePicker.setMinute(minutes);
        }else{
            timePicker.setCurrentHour(hours);
            timePicker.setCurrentMinute(minutes);
        }


        Button button = (Button) dialog.findViewById(R.id.okay_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local dialog shadows the field, so this closes only the picker and leaves
                // the reminder dialog open.
                dialog.dismiss();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ArrayList<String> timeArray = Utilities.getTimeFormat(timePicker.getHour(), timePicker.getMinute(), context);
                    reminderTime.setText(timeArray.get(0) + " " + timeArray.get(1));

                    // Stored back into the fields so the next picker opening and save() both use
                    // the chosen time, matching the label just set.
                    hours=timePicker.getHour();
                    minutes=timePicker.getMinute();
                }else{
                    ArrayList<String> timeArray = Utilities.getTimeFormat(timePicker.getCurrentHour(),timePicker.getCurrentMinute(),context);
                    reminderTime.setText(timeArray.get(0)+" "+timeArray.get(1));

                    hours=timePicker.getCurrentHour();
                    minutes=timePicker.getCurrentMinute();
                }

            }
        });

        dialog.show();

    }

    /**
     * Both branches end by syncing reminders, posting OnCommitReminderChangedEvent on the default
     * EventBus and closing the dialog, so subscribers are notified even when reminders were only
     * removed.
     */
    void save(){
        // setDaysText writes "Never" only when no day is selected; this comparison uses that label
        // to pick the delete-only branch.
        if(daysText.getText().equals("Never")){
            reminderArray.clear();
            Log.i(TAG, "in never: "+daysText.getText().toString());

            ReminderUtilities.deleteAllGratitudeReminders(context);
            // Saves the now empty list, so the stored gratitude reminders end up empty as well as
            // deleted.
            Utilities.saveGratitudeReminders(context, reminderArray);

        }
        else {
            //sync all records
            reminderArray.clear();
            // The list was just cleared, so size()+1 is 1 and the name is always "Reminder 1"; the
            // time comes from the hours and minutes fields.
            reminderArray.add(new ReminderNew(COMMIT_REMINDER_ID,"Reminder "+(reminderArray.size()+1),hours,minutes));
            //delete current before syncing
            ReminderUtilities.deleteAllGratitudeReminders(context);
            // Days are set here because the constructor call above takes only id, name, hour and
            // minute.
            setDaysInReminderArray();
            for(int i=0; i<reminderArray.size();i++){
                // Each reminder in the list is stamped with the current time in milliseconds
                // before the list is saved.
                reminderArray.get(i).setUpdatedAt(Calendar.getInstance().getTimeInMillis());
            }
            Utilities.saveGratitudeReminders(context,reminderArray);

            for(int i=0; i<reminderArray.size();i++){
                Log.i(TAG, "noti id before scheduling "+reminderArray.get(i).getId());
                // The type is set just before scheduling, after the list was saved above.
                reminderArray.get(i).setType(Constants.ReminderType.GRATITUDE_TYPE);
                ReminderUtilities.scheduleReminders(reminderArray.get(i),context,false, true, false, false);
            }
        }
        //sync reminders
        ReminderManager.syncReminders(context);
        EventBus.getDefault().post(new OnCommitReminderChangedEvent());

        dismiss();
    }
    /**
     * Packs the seven flags into one int with AlarmUtils, the same call setDaysText uses, and
     * writes it into each reminder; from save() the list holds one reminder, so one value is set.
     */
    void setDaysInReminderArray(){
        int repeatingValue = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
        Log.i(TAG, "repeating value "+repeatingValue);
        for(int i=0; i<reminderArray.size(); i++){
            ReminderNew reminder=reminderArray.get(i);
            reminder.setDays(repeatingValue);
            reminderArray.set(i,reminder);
        }
    }
    /**
     * Restores the day flags from a stored days value, then refreshes the label and styles each
     * day button to match.
     */
    void setDaysAccordingToLastReminderSet(int byteDays){
        // Integer.toBinaryString has no leading zeros, so "%8s" pads it left with spaces that
        // become '0'. For 65, "1000001" becomes "01000001": index 1 turns Sunday on, index 7 turns
        // Saturday on, and the others are off.
        String myByte = String.format("%8s", Integer.toBinaryString(byteDays)).replace(' ', '0');
        // A value above 255, or any negative value, gives more than 8 digits, so the loop is
        // skipped and the flags keep their current values; the character at index 0 sets no flag.
        if(myByte.length()==8) {
            for (int i = 0; i < myByte.length(); i++) {
                Character bit = myByte.charAt(i);
                if (i == 1) {
                    isSundayOn = bit == '1';
                } else if (i == 2) {
                    isMondayOn = bit == '1';
                } else if (i == 3) {
                    isTuesdayOn = bit == '1';
                } else if (i == 4) {
                    isWednesdayOn = bit == '1';
                } else if (i == 5) {
                    isThursdayOn = bit == '1';
                } else if (i == 6) {
                    isfridayOn = bit == '1';
                } else if (i == 7) {
                    isSaturdayOn = bit == '1';
                }
            }
        }
        setDaysText();
        // An on day gets the filled circle with blue text and an off day the outline with faded
        // white text, the same styles the tap listeners in setDays apply.
        if(!isSundayOn) {
            sunday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            sunday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
        }else {
            sunday.setBackgroundResource(R.drawable.circle_border_white_filled);
            sunday.setTextColor(context.getResources().getColor(R.color.blue_app));
        }
        if(!isMondayOn) {
            monday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            monday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
        }else {
            monday.setBackgroundResource(R.drawable.circle_border_white_filled);
            monday.setTextColor(context.getResources().getColor(R.color.blue_app));
        }
        if(!isTuesdayOn) {
            tuesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            tuesday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
        }else {
            tuesday.setBackgroundResource(R.drawable.circle_border_white_filled);
            tuesday.setTextColor(context.getResources().getColor(R.color.blue_app));
        }
        if(!isWednesdayOn) {
            wednesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            wednesday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
        }else {
            wednesday.setBackgroundResource(R.drawable.circle_border_white_filled);
            wednesday.setTextColor(context.getResources().getColor(R.color.blue_app));
        }
        if(!isThursdayOn) {
            thursday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            thursday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
        }else{
            thursday.setBackgroundResource(R.drawable.circle_border_white_filled);
            thursday.setTextColor(context.getResources().getColor(R.color.blue_app));
        }
        if(!isfridayOn){
            friday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            friday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
        }else{
            friday.setBackgroundResource(R.drawable.circle_border_white_filled);
            friday.setTextColor(context.getResources().getColor(R.color.blue_app));
        }
        if(!isSaturdayOn) {
            saturday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            saturday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
        }else{
            saturday.setBackgroundResource(R.drawable.circle_border_white_filled);
            saturday.setTextColor(context.getResources().getColor(R.color.blue_app));
        }
    }


    /**
     * Builds the label from the same packed value that save() stores; when AlarmUtils returns an
     * empty string for the selection, "Never" is shown instead, which save() checks for.
     */
    void setDaysText(){
        int byteDays=AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
        String days = AlarmUtils.getDaysFromIntValue(byteDays, context);
        if(days.isEmpty())
            daysText.setText("Never");
        else
            daysText.setText(""+days);
    }

    /**
     * Attaches one tap listener per day button. Each listener picks the style from the flag before
     * flipping it, so the button shows the state it is entering, then flips the flag and refreshes
     * the label.
     */
    void setDays(){
        sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The day is on, so this tap turns it off: outline style first, then the flag
                // becomes false.
                if(isSundayOn){
                    sunday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    sunday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
                }else{
                    sunday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    sunday.setTextColor(context.getResources().getColor(R.color.blue_app));
                }
                isSundayOn=!isSundayOn;
                setDaysText();
            }
        });
        monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMondayOn){
                    monday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    monday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
                }else{
                    monday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    monday.setTextColor(context.getResources().getColor(R.color.blue_app));
                }
                isMondayOn=!isMondayOn;
                setDaysText();
            }
        });
        tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isTuesdayOn){
                    tuesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    tuesday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
                }else{
                    tuesday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    tuesday.setTextColor(context.getResources().getColor(R.color.blue_app));
                }
                isTuesdayOn=!isTuesdayOn;
                setDaysText();
            }
        });
        wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isWednesdayOn){
                    wednesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    wednesday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
                }else{
                    wednesday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    wednesday.setTextColor(context.getResources().getColor(R.color.blue_app));
                }
                isWednesdayOn=!isWednesdayOn;
                setDaysText();
            }
        });
        thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isThursdayOn){
                    thursday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    thursday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
                }else{
                    thursday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    thursday.setTextColor(context.getResources().getColor(R.color.blue_app));
                }
                isThursdayOn=!isThursdayOn;
                setDaysText();
            }
        });
        friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isfridayOn){
                    friday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    friday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
                }else{
                    friday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    friday.setTextColor(context.getResources().getColor(R.color.blue_app));
                }
                isfridayOn=!isfridayOn;
                setDaysText();
            }
        });
        saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isSaturdayOn){
                    saturday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    saturday.setTextColor(context.getResources().getColor(R.color.white_90_alpha));
                }else{
                    saturday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    saturday.setTextColor(context.getResources().getColor(R.color.blue_app));
                }
                isSaturdayOn=!isSaturdayOn;
                setDaysText();
            }
        });

    }

}
