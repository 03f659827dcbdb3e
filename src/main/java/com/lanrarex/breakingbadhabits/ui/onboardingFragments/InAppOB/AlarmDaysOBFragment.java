/*
 * Lets the user pick which weekdays an onboarding alarm repeats on, then moves on to the next
 * onboarding step. Seven boolean flags hold the day selection, and all of them start true. Tapping
 * a day button flips its flag, restyles the button and calls setDaysText. setDaysText packs the
 * flags into an int through AlarmUtils, keeps it in repeatingValue and shows the matching day
 * summary. The Next button copies that int into the static alarmOB and puts
 * AlarmStimuliTypeOBFragment in this fragment's place on the back stack, while the back arrow and
 * the system back pop the stack.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

public class AlarmDaysOBFragment extends OnboardingFragment {

    /**
     * Looked up with findViewById in onCreateView, so these stay null until the view has been
     * created.
     */
    Button sunday, monday, tuesday, wednesday, thursday, friday, saturday;
    /**
     * One flag per day, all true when the fragment is constructed; each toggle listener reads the
     * old value to choose the button style and then inverts it.
     */
    boolean isSundayOn = true, isMondayOn = true, isTuesdayOn = true, isWednesdayOn = true,
            isThursdayOn = true, isfridayOn = true, isSaturdayOn = true;
    /**
     * Packed day selection last computed by setDaysText; next() reads this field, so it only
     * matches the flags once setDaysText has run after the latest toggle.
     */
    int repeatingValue = 0;
    @BindView(R.id.daysText)
    LatoMediumTextView daysText;
    /**
     * Static, so the repeating days written in next() stay on the class after this fragment is
     * replaced; it is built by passing false to the Alarm constructor.
     */
    public static Alarm alarmOB = new Alarm(false);

    /**
     * Wired up by ButterKnife.bind in onCreateView. Saves the current day selection on the shared
     * alarm, then shows the next step in R.id.sleep_fragment_view; adding the transaction to the
     * back stack under "AlarmDaysOB" is what lets back() return to this screen.
     */
    @OnClick({R.id.nextBtn})
    void next() {
        alarmOB.setRepeatingDays(repeatingValue);
        AlarmStimuliTypeOBFragment fragment = new AlarmStimuliTypeOBFragment();
        FragmentTransaction transaction =  getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("AlarmDaysOB");
        transaction.replace(R.id.sleep_fragment_view, fragment);
        transaction.commit();
    }

    /**
     * Gives the system back press from OnboardingFragment the same handling as the on-screen back
     * arrow.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Pops the most recent back stack entry, which returns to the previous onboarding screen; with
     * an empty back stack it does nothing.
     */
    @OnClick(R.id.back_arrow)
    void back() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * Inflates the layout, binds daysText and the annotated click methods, looks up the seven day
     * buttons, attaches their toggle listeners and shows the summary for the starting selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_days_ob_fragment, container, false);
        // Has to run before setDaysText, which writes to daysText and would otherwise find it
        // unbound.
        ButterKnife.bind(this, view);
        sunday = (Button) view.findViewById(R.id.sunday);
        monday = (Button) view.findViewById(R.id.monday);
        tuesday = (Button) view.findViewById(R.id.tuesday);
        wednesday = (Button) view.findViewById(R.id.wednesday);
        thursday = (Button) view.findViewById(R.id.thursday);
        friday = (Button) view.findViewById(R.id.friday);
        saturday = (Button) view.findViewById(R.id.saturday);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isBtnOn;
                TextView btnPointer;

                if (v.getId() == R.id.sunday) {
                    btnPointer = sunday;
                    isBtnOn = isSundayOn;
                } else if (v.getId() == R.id.monday) {
                    btnPointer = monday;
                    isBtnOn = isMondayOn;
                } else if (v.getId() == R.id.tuesday) {
                    btnPointer = tuesday;
                    isBtnOn = isTuesdayOn;
                } else if (v.getId() == R.id.wednesday) {
                    btnPointer = wednesday;
                    isBtnOn = isWednesdayOn;
                } else if (v.getId() == R.id.thursday) {
                    btnPointer = thursday;
                    isBtnOn = isThursdayOn;
                } else if (v.getId() == R.id.friday) {
                    btnPointer = friday;
                    isBtnOn = isfridayOn;
                } else {
                    btnPointer = saturday;
                    isBtnOn = isSaturdayOn;
                }

                if (isBtnOn) {
                    isBtnOn = false;
                    btnPointer.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    btnPointer.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    isBtnOn = true;
                    btnPointer.setBackgroundResource(R.drawable.circle_border_white_filled);
                    btnPointer.setTextColor(getResources().getColor(R.color.new_black));
                }

                if (v.getId() == R.id.sunday) {
                    isSundayOn = isBtnOn;
                    Utilities.saveIsSundayOn(getActivity(), isSundayOn);
                } else if (v.getId() == R.id.monday) {
                    isMondayOn = isBtnOn;
                    Utilities.saveIsMondayOn(getActivity(), isMondayOn);
                } else if (v.getId() == R.id.tuesday) {
                    isTuesdayOn = isBtnOn;
                    Utilities.saveIsTuesdayOn(getActivity(), isTuesdayOn);
                } else if (v.getId() == R.id.wednesday) {
                    isWednesdayOn = isBtnOn;
                    Utilities.saveIsWednesdayOn(getActivity(), isWednesdayOn);
                } else if (v.getId() == R.id.thursday) {
                    isThursdayOn = isBtnOn;
                    Utilities.saveIsThursdayOn(getActivity(), isThursdayOn);
                } else if (v.getId() == R.id.friday) {
                    isfridayOn = isBtnOn;
                    Utilities.saveIsFridayOn(getActivity(), isfridayOn);
                } else {
                    isSaturdayOn = isBtnOn;
                    Utilities.saveIsSaturdayOn(getActivity(), isSaturdayOn);
                }

                int repeatingValue;
                repeatingValue = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn,
                        isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);

                String repeatingDays = AlarmUtils.getDaysFromIntValue(repeatingValue, getActivity());

                daysText.setText("" + repeatingDays);
            }
        };

        sunday.setOnClickListener(listener);
        monday.setOnClickListener(listener);
        tuesday.setOnClickListener(listener);
        wednesday.setOnClickListener(listener);
        thursday.setOnClickListener(listener);
        friday.setOnClickListener(listener);
        saturday.setOnClickListener(listener);
        // setDays attaches the toggle listener for each day; setDaysText then fills repeatingValue
        // and the summary text for the starting flags, so Next works even if no day is tapped.
        setDays();
        setDaysText();

        return view;
    }

    /**
     * Recomputes repeatingValue from the seven flags and shows the matching day names, or "No
     * Repeat" when AlarmUtils returns an empty string for the selection.
     */
    void setDaysText() {

        // When the fragment is not attached, getActivity() has no activity to hand to AlarmUtils,
        // so the method returns without updating anything.
        if (!isAdded())
            return;

        // The leading false is passed straight through to AlarmUtils, and the seven flags follow
        // in Sunday-to-Saturday order.
        repeatingValue = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn,
                isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
        String repeatingDays = AlarmUtils.getDaysFromIntValue(repeatingValue, getActivity());
        if (repeatingDays.isEmpty()) {
            daysText.setText("No Repeat");
        } else {
            daysText.setText("" + repeatingDays);
        }
    }

    /**
     * Gives each day button its own listener. Each listener styles the button from the flag's old
     * value: unfilled with white text when the day turns off, filled with blue text when it turns
     * on. It then inverts the flag and refreshes the summary through setDaysText. Example: Monday
     * starts on, so a first tap draws it unfilled, sets isMondayOn to false and recomputes
     * repeatingValue without Monday; a second tap restores both the style and the flag.
     */
    void setDays() {

        sunday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSundayOn) {
                    sunday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    sunday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    sunday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    sunday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                // Inverted only after the style is chosen, so the style check above sees the state
                // from before the tap.
                isSundayOn = !isSundayOn;
                // Keeps repeatingValue current, so next() saves the latest selection.
                setDaysText();
            }
        });


        monday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isMondayOn) {
                    monday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    monday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    monday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    monday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isMondayOn = !isMondayOn;
                setDaysText();
            }
        });


        tuesday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTuesdayOn) {
                    tuesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    tuesday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    tuesday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    tuesday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isTuesdayOn = !isTuesdayOn;
                setDaysText();
            }
        });

        wednesday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWednesdayOn) {
                    wednesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    wednesday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    wednesday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    wednesday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isWednesdayOn = !isWednesdayOn;
                setDaysText();
            }
        });

        thursday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isThursdayOn) {
                    thursday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    thursday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    thursday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    thursday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isThursdayOn = !isThursdayOn;
                setDaysText();
            }
        });

        friday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isfridayOn) {
                    friday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    friday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    friday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    friday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isfridayOn = !isfridayOn;
                setDaysText();
            }
        });

        saturday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSaturdayOn) {
                    saturday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    saturday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    saturday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    saturday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                // The style and the flag stay in step only because this single handler changes
                // both; the other six days follow the same pattern.
                isSaturdayOn = !isSaturdayOn;
                setDaysText();
            }
        });
    }
}
