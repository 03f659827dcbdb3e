/*
 * Runs the first onboarding page. Its set-up button posts on EventBus to ask the hosting pager to
 * move to the bet page at index 1, and a payment-rules panel can be opened over the page. While
 * the panel is open, a ShowHideGratitudeOnboardingLayouts post hides the activity's back button.
 * Closing the panel with either of its buttons restores it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.model.event.ShowHideGratitudeOnboardingLayouts;

import org.greenrobot.eventbus.EventBus;

public class GratitudeIntroFragment extends Fragment {

    @BindView(R.id.paymentRulesLayout)
    RelativeLayout paymentRulesLayout;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gratitude_intro_fragment, container, false);
        // The unbinder is kept so that onDestroyView can release the views when the pager drops
        // this page.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.setUpBetBtn)
    void setUp() {
        EventBus.getDefault().post(new ChangePagerEventGratitude(1));
    }

    @OnClick(R.id.seePaymentRulesLayout)
    void seePaymentRulesLayout() {
        // Posted before the panel shows, so the activity's back button is already hidden and
        // cannot page away while the panel is open.
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(false));
        paymentRulesLayout.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.gotItBtn)
    void gotItBtn() {
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(true));
        paymentRulesLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.backPaymentRules)
    void backPaymentRules(){
        // Leaving the panel by its back control does the same as the got-it button, including
        // showing the activity's back button again.
        gotItBtn();
    }
}
