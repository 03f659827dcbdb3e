/*
 * One step of the coaching bet onboarding: the user picks a volt amount from a grid of three and a
 * time zone. Both choices are written straight into the static
 * CoachBetOnBoardingActivity.mCommitmentSetting, which also preselects earlier choices when the
 * page is rebuilt. A grid tap updates the shared setting, marks only that item selected, and shows
 * the next button. The next button posts a pager event.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.CoachBetOnBoardingActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeBetFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * The grid and the Next button share betList. Selection state lives in the BetModel items, and the
 * adapter redraws from them.
 */
public class CoachCreateBetFragment extends Fragment {
    private static final String TAG = "CreateCoachBet";
    @BindView(R.id.gridView1)
    GridView gridView;
    /**
     * Rebuilt on every onCreateView, in the fixed order 1000, 5000, 10000. Grid positions index
     * into it directly.
     */
    List<GratitudeBetFragment.BetModel> betList = new ArrayList<>();
    ModuleGridAdapter adapter;
    @BindView(R.id.next)
    LatoHeavyButton nextBtn;
    @BindView(R.id.introHelp)
    ImageView introHelp;
    @BindView(R.id.timeZoneText)
    LatoMediumTextView timeZoneText;
    /**
     * Read from the "obj" argument when arguments are present.
     */
    RoutineChallenge challenge;
    /**
     * The zone currently shown in timeZoneText. Its ID is mirrored into the shared commitment
     * conditions.
     */
    TimeZone selectedTimeZone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.coach_create_bet_fragment, container, false);
        // Must run before checkIfThisIsBetAmount, which may touch nextBtn.
        ButterKnife.bind(this, view);

        introHelp.setVisibility(View.GONE);


        Bundle bundle = getArguments();
        if (bundle != null) {
            challenge = (RoutineChallenge) bundle.getSerializable("obj");
        }

        // a previously chosen bet amount is preselected and shows the next button
        betList.clear();
        // The selected flag comes from the shared setting. For example, with stored volts of 5000
        // only the "Count me in" item starts selected.
        betList.add(new GratitudeBetFragment.BetModel(1000, "I'll try it out", checkIfThisIsBetAmount(1000)));
        betList.add(new GratitudeBetFragment.BetModel(5000, "Count me in", checkIfThisIsBetAmount(5000)));
        betList.add(new GratitudeBetFragment.BetModel(10000, "Bring it on!", checkIfThisIsBetAmount(10000)));
        Log.i(TAG, "bet amount 10000: " + checkIfThisIsBetAmount(10000));
        adapter = new ModuleGridAdapter(getActivity(), betList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the tapped amount in the shared setting first, so the grid and the next
                // page see the same value.
                CoachBetOnBoardingActivity.mCommitmentSetting.setVolts(betList.get(position).getVolts());
                makeSelected(position);
                checkAndShowNextBtn();
            }
        });

        // Runs after the grid is set up and writes a time zone into the conditions even if the
        // user never opens the picker.
        setDefaultTimeZone();

        return view;
    }

    /**
     * Picks the device's default zone when there is no setting or no conditions. Otherwise it
     * looks for the stored zone ID among the available IDs.
     */
    private void setDefaultTimeZone() {
        if (CoachBetOnBoardingActivity.mCommitmentSetting == null || CoachBetOnBoardingActivity.mCommitmentSetting.getConditions() == null) {
            Log.i(TAG, "timezone id " + TimeZone.getDefault().getID());
            selectedTimeZone = TimeZone.getDefault();
        } else {
            // Linear scan for an exact ID match. For example, a stored "Europe/Paris" yields that
            // zone, while an ID not in the list falls back to the device default.
            String[] ids = TimeZone.getAvailableIDs();

            // check if previous already has a timezone
            boolean isTimeZoneFound = false;
            for (int i = 0; i < ids.length; i++) {
                if (CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().getTimeZone().equals(ids[i])) {
                    isTimeZoneFound = true;
                    selectedTimeZone = TimeZone.getTimeZone(ids[i]);
                    break;
                }
            }
            if (!isTimeZoneFound) {
                selectedTimeZone = TimeZone.getDefault();
            }


        }

        // The "(Default)" suffix is added whether the zone was restored or chosen.
        timeZoneText.setText(selectedTimeZone.getDisplayName() + " (Default)");
        // Writes the chosen ID back into the shared setting. When there are no conditions yet,
        // createDefaultCommitmentSettings runs first.
        if (CoachBetOnBoardingActivity.mCommitmentSetting != null) {
            if (CoachBetOnBoardingActivity.mCommitmentSetting.getConditions() == null) {
                CoachBetOnBoardingActivity.createDefaultCommitmentSettings();
            }
            CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().setTimeZone(selectedTimeZone.getID());
        }

    }


    /**
     * Returns whether amount equals the stored volts. As a side effect it shows the Next button,
     * so a returning user can continue without tapping again.
     */
    private boolean checkIfThisIsBetAmount(int amount) {
        if (CoachBetOnBoardingActivity.mCommitmentSetting != null && CoachBetOnBoardingActivity.mCommitmentSetting.getVolts() == amount) {
            nextBtn.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    private void showAllTimeZones() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Select a TimeZone");

        // The dialog lists raw zone IDs, and "which" indexes into this same array.
        final String[] items = TimeZone.getAvailableIDs();

        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedZoneId = items[which];
                Log.i(TAG, "selected zone is " + selectedZoneId);
                selectedTimeZone = TimeZone.getTimeZone(selectedZoneId);
                timeZoneText.setText(selectedTimeZone.getDisplayName() + " (Default)");
                // Unlike setDefaultTimeZone, this branch does not check whether mCommitmentSetting
                // itself is null before reading its conditions.
                if (CoachBetOnBoardingActivity.mCommitmentSetting.getConditions() == null) {
                    CoachBetOnBoardingActivity.createDefaultCommitmentSettings();
                }
                CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().setTimeZone(selectedTimeZone.getID());

            }
        });
        dialog.create().show();

    }


    @OnClick(R.id.selectTimeZone)
    void selectTimeZone() {
        showAllTimeZones();
    }

    @OnClick(R.id.next)
    void goNext() {
        // Posts an event carrying page number 2 on the default EventBus for the pager's
        // subscriber.
        EventBus.getDefault().post(new ChangePagerEventGratitude(2));
    }


    /**
     * Renders betList as grid cells. Selected items get the yellow background and the white volt
     * icon; all others get the bordered style.
     */
    public class ModuleGridAdapter extends BaseAdapter {

        private Context context;
        private final List<GratitudeBetFragment.BetModel> data;


        public ModuleGridAdapter(Context context, List<GratitudeBetFragment.BetModel> data) {
            this.context = context;
            this.data = data;

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);

            // A recycled cell is reused; a new one is inflated only when the grid passes none.
            if (view == null) {


                view = new View(context);

                view = inflater.inflate(R.layout.bet_amount_grid_item, null);

            }

            // Reads the live list entry, so changes from makeSelected appear once
            // notifyDataSetChanged runs.
            final GratitudeBetFragment.BetModel module = data.get(position);

            LatoLightTextView volts = (LatoLightTextView) view.findViewById(R.id.volts);
            ImageView voltIcon = (ImageView) view.findViewById(R.id.voltIcon);
            RelativeLayout main = (RelativeLayout) view.findViewById(R.id.main);

            // Utilities.withSuffix formats the amount before it is shown.
            volts.setText(Utilities.withSuffix(module.getVolts(), false, false));
            if (module.getIsSelected()) {
                main.setBackgroundResource(R.drawable.yellow_white_5_rounded);
                voltIcon.setBackgroundResource(R.drawable.tiny_volt_white);
            } else {
                main.setBackgroundResource(R.drawable.border_white_5_rounded);
                voltIcon.setBackgroundResource(R.drawable.tiny_volt_icon);
            }

            return view;
        }



    }


    /**
     * Leaves at most one item selected. A position outside the list clears all of them.
     */
    void makeSelected(int position) {
        for (int i = 0; i < betList.size(); i++) {
            if (i == position) {
                betList.get(i).setSelected(true);
            } else {
                betList.get(i).setSelected(false);
            }
        }
        // Without this call the grid would keep drawing the old highlight.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows Next only if at least one item is selected, and hides it otherwise.
     */
    void checkAndShowNextBtn() {
        boolean showNext = false;
        for (int i = 0; i < betList.size(); i++) {
            if (betList.get(i).getIsSelected()) {
                showNext = true;
                break;
            }
        }

        if (showNext) {
            nextBtn.setVisibility(View.VISIBLE);
        } else {
            nextBtn.setVisibility(View.GONE);
        }
    }

}
