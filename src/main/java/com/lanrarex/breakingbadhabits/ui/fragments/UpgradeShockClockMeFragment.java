package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.UpgradeInfoActivity;

/**
 * "My device" for a connected Shock Clock: the device's name (argument "name") and the offer to upgrade it to
 * the full device, which opens the upgrade screen.
 */
public class UpgradeShockClockMeFragment extends ChildStackFragment {
    @BindView(R.id.deviceName)
    LatoRegularTextView deviceName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_shock_clock_me, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            deviceName.setText(getArguments().getString("name"));
        }
        return view;
    }

    @OnClick(R.id.upgradeBtn)
    void upgrade() {
        startActivity(new Intent(getActivity(), UpgradeInfoActivity.class));
    }

    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }
}
