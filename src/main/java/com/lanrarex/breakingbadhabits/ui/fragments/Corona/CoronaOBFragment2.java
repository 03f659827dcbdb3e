/*
 * Second page of the Corona onboarding pager, offering two actions. A next button posts page index
 * 2 on EventBus, and a row opens a reminder time selection dialog built on the current activity.
 * The fragment keeps no state, and newInstance supplies an empty argument bundle that nothing here
 * reads.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.interfaces.CoronaAdapterPagerChangeEvent;
import com.lanrarex.breakingbadhabits.ui.dialog.CoronaReminderTimeSelectionDialog;

import org.greenrobot.eventbus.EventBus;

public class CoronaOBFragment2 extends Fragment {
    public static CoronaOBFragment2 newInstance(){
        CoronaOBFragment2 fragment = new CoronaOBFragment2();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.corona_ob_screen2, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }
    @OnClick(R.id.nextBtn)
    void Next() {
        // Index 2 goes to the same pager subscriber that the first page's index 1 goes to.
        EventBus.getDefault().post(new CoronaAdapterPagerChangeEvent(2));
    }
    @OnClick(R.id.setUpTimeLayout)
    void setUptime() {
        // A new dialog is built on each tap. No reference to it is kept, and nothing here reads
        // back a chosen time.
        CoronaReminderTimeSelectionDialog newDialog = new CoronaReminderTimeSelectionDialog(getActivity());
        newDialog.create();
    }

}
