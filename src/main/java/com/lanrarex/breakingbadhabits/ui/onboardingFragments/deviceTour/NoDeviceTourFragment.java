/*
 * Inflates one static page and, after binding, sets a background drawable, a title and a two-line
 * description chosen by the tour number. Nothing changes after onCreateView returns. The page is
 * built through newInstance, whose bundle supplies the number.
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

/**
 * Tour page for the app without a device; the tour number in the arguments picks the page.
 */
public class NoDeviceTourFragment extends Fragment {

    @BindView(R.id.titleImg)
    ImageView titleImg;
    @BindView(R.id.title)
    LatoMediumTextView title;
    @BindView(R.id.description)
    LatoRegularTextView description;

    /**
     * Stays 1 only when there are no arguments; a bundle without the key overwrites it with
     * getInt's default of 0.
     */
    int tourNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_device_tour_fragment, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            tourNumber = bundle.getInt(DeviceTourActivity.TOUR_NUMBER_EXTRA);
        }

        // Numbers 1 and 2 each have a page of their own; anything else, including 0 from a missing
        // key and any number above 2, shows the add-a-device page. Example: a bundle holding 3
        // takes the else branch, and so does an empty bundle.
        if (tourNumber == 1) {
            titleImg.setBackgroundResource(R.drawable.tour_zap);
            title.setText("Break your habit");
            // The \n splits the description into two fixed lines.
            description.setText("Track your habit, set goals and\nfollow courses made for habit change.");
        } else if (tourNumber == 2) {
            titleImg.setBackgroundResource(R.drawable.tour_alarm);
            title.setText("Sleep better");
            description.setText("Set a bedtime goal and a wake-up alarm,\nand get reminded when it's time.");
        } else {
            titleImg.setBackgroundResource(R.drawable.tour_lanrarex);
            title.setText("Add a device anytime");
            description.setText("Everything works in the app.\nPair a Lanrarex whenever you get one.");
        }
        return view;
    }

    public static NoDeviceTourFragment newInstance(Bundle bundle) {
        NoDeviceTourFragment fragment = new NoDeviceTourFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
