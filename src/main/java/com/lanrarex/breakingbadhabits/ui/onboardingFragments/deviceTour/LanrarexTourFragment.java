/*
 * Shows one page of a device tour. The fragment inflates a fixed layout, binds its five views
 * through ButterKnife, reads a page number and a device type from its arguments, and fills the
 * title, the descriptions and the images for that page. Build it with newInstance so the bundle is
 * attached before onCreateView reads it. With no arguments, tourNumber stays 1 and deviceType
 * stays 0, and 0 is compared against DeviceTypes ordinals like any sent value.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.DeviceTourActivity;

public class LanrarexTourFragment extends Fragment {

    @BindView(R.id.titleImg)
    ImageView titleImg;
    @BindView(R.id.title)
    LatoMediumTextView title;
    @BindView(R.id.description)
    LatoRegularTextView description;
    @BindView(R.id.description2)
    LatoRegularTextView description2;
    @BindView(R.id.mainImg)
    ImageView mainImg;

    /**
     * Starts at 1 so that a fragment created without arguments shows the first page.
     */
    int tourNumber = 1;
    int deviceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lanrarex_tour_zap_fragment, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key. A bundle without "tour_number_extra"
            // therefore sets tourNumber to 0, which matches no page and leaves the layout as it
            // was inflated.
            tourNumber = bundle.getInt("tour_number_extra");
            deviceType = bundle.getInt("device_type_extra");
        }

        // The device type arrives as an enum ordinal, so the sender must put
        // DeviceTypes.X.ordinal() into the bundle. Reordering the enum changes which branch a
        // stored number selects.
        if (deviceType == DeviceTourActivity.DeviceTypes.LANRAREX.ordinal()) {
            // Only pages 1 to 3 are handled for each device. Any other number leaves the views
            // with their layout defaults.
            if (tourNumber == 1) {
                titleImg.setBackgroundResource(R.drawable.tour_zap);
                title.setText("Zap your brain");
                description.setText("Train your brain to be more aware and\nchange your habit for good.");
                mainImg.setBackgroundResource(R.drawable.tour_lanrarex_zap);
            } else if (tourNumber == 2) {
                titleImg.setBackgroundResource(R.drawable.tour_lanrarex);
                title.setText("Device Features");
                description.setText("Lanrarex is loaded with features to help\nyou with your habit change.");
                mainImg.setBackgroundResource(R.drawable.tour_lanrarex_features);
            } else if (tourNumber == 3) {
                titleImg.setBackgroundResource(R.drawable.tour_alarm);
                title.setText("Shock Clock included");
                description.setText(R.string.shock_clock_features_are_included_in_lanrarex);
                mainImg.setBackgroundResource(R.drawable.tour_lanrarex_shockclock);
            }
        } else if (deviceType == DeviceTourActivity.DeviceTypes.SHOCK_CLOCK.ordinal()) {
            if (tourNumber == 1) {
                titleImg.setBackgroundResource(R.drawable.tour_alarm);
                title.setText("Wake up with\nShock Clock");
                description.setText("Tell your brain to get up with the\nbuilt-in alarms, be sure to wake up\nwith ultimate zaps.");
                mainImg.setBackgroundResource(R.drawable.tour_shockclock_meh);
            } else if (tourNumber == 2) {
                titleImg.setBackgroundResource(R.drawable.tour_lanrarex);
                title.setText("Device Features");
                description.setText(R.string.shock_clock_is_loaded_with_features);
                mainImg.setBackgroundResource(R.drawable.tour_shockclock_features);
            } else if (tourNumber == 3) {
                titleImg.setBackgroundResource(R.drawable.tour_zap);
                title.setText("Change Habits,\nUpgrade to Lanrarex Anytime");
                // On this page description is made INVISIBLE, so it keeps its space in the layout,
                // while description2 takes the text. mainImg is GONE, so it takes no space. The
                // other pages never touch these visibilities and rely on each instance inflating a
                // fresh layout.
                description.setVisibility(View.INVISIBLE);
                description2.setVisibility(View.VISIBLE);
                description2.setText("Train your brain to be aware and\nchange your habit for good.\nZap anytime your think or engage with\nyour habit.");
                mainImg.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Wraps the bundle as fragment arguments so it survives re-creation of the fragment. The
     * bundle must carry "tour_number_extra" and "device_type_extra" for onCreateView to pick a
     * page.
     */
    public static LanrarexTourFragment newInstance(Bundle bundle) {
        LanrarexTourFragment fragment = new LanrarexTourFragment();
        fragment.setArguments(bundle);

        return fragment;
    }
}
