/*
 * Presents an onboarding page about setting reminders, with buttons that open a help dialog, open
 * a reminder dialog, or move the onboarding pager forward. The click handlers are connected
 * through ButterKnife in onCreateView. Both setup and skip post a ChangePagerEventGratitude with
 * page 3 when the host activity's hasCreditCard flag is true and page 4 otherwise.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;

import org.greenrobot.eventbus.EventBus;

public class GratitudeSetRemindersFragment extends Fragment {




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gratitude_set_reminder_fragment, container, false);
        // Binding here, after inflation, is what connects the @OnClick methods below to their
        // views. Without this call the three buttons do nothing.
        ButterKnife.bind(this, view);

        return view;
    }



    @OnClick(R.id.introHelp)
    void openHelp() {
        HowGratitudeCommitWorksDialog  howCommitWorksDialog = new HowGratitudeCommitWorksDialog(getActivity());
        howCommitWorksDialog.create();
    }

    @OnClick(R.id.setupReminder)
    void setup() {
        CommitRemindersDialog commitRemindersDialog = new CommitRemindersDialog(getActivity());
        commitRemindersDialog.create();
        // The pager event is posted straight after the dialog is created, without waiting for it
        // to close. The cast requires the host to be a GratitudeCommitOnBoardingActivity, or it
        // throws ClassCastException.
        EventBus.getDefault().post(new ChangePagerEventGratitude(((GratitudeCommitOnBoardingActivity) getActivity()).hasCreditCard ? 3 : 4));

    }

    @OnClick(R.id.skipBtn)
    void skip() {
        EventBus.getDefault().post(new ChangePagerEventGratitude(((GratitudeCommitOnBoardingActivity) getActivity()).hasCreditCard ? 3 : 4));

    }

}
