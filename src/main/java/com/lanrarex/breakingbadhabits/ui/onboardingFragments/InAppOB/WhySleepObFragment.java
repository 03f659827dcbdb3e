/*
 * Shows a static sleep onboarding page and listens on the default EventBus for the completion
 * event. On that event it finishes its host activity and posts a follow-up event for the home
 * screen. Registering in onCreate and unregistering in onDestroy tie the subscription to the
 * fragment's whole lifetime, not just its view.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.model.event.OnSleepOnBCompleteEvent;
import com.lanrarex.breakingbadhabits.model.event.OnSleepOnBCompleteForHomeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * First page of the sleep onboarding pager: why sleep matters. It stays alive under the set-up
 * steps, so when they complete it closes the pager and tells the home screen.
 */
public class WhySleepObFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.why_sleep_ob_fragment, container, false);
    }

    @Subscribe
    public void onSleepOnBoardingCompleteEvent(OnSleepOnBCompleteEvent event) {
        // The bus may deliver after the fragment has left its activity; without this check
        // getActivity() could return null.
        if (!isAdded()) {
            return;
        }
        getActivity().finish();
        EventBus.getDefault().post(new OnSleepOnBCompleteForHomeEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The bundle is only attached as arguments; nothing in this class reads it.
     */
    public static WhySleepObFragment newInstance(Bundle bundle) {
        WhySleepObFragment fragment = new WhySleepObFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
