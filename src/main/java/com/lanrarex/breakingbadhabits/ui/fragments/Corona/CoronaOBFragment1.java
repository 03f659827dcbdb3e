/*
 * First page of the Corona onboarding pager. It inflates its layout and, when the shield set-up
 * button is tapped, asks for the next page through an EventBus post. newInstance is the creation
 * path and attaches an empty argument bundle, which nothing here reads.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.interfaces.CoronaAdapterPagerChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class CoronaOBFragment1 extends Fragment {
    private static final String TAG = "CoronaOb1";

    /**
     * Creating instance of this fragment
     */
    public static CoronaOBFragment1 newInstance(){
        CoronaOBFragment1 fragment = new CoronaOBFragment1();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.corona_ob_screen1, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick(R.id.setUpLanrarexShield)
    void setUpShield() {
        Log.i(TAG, "on click");
        // Index 1 is the page number the CoronaAdapterPagerChangeEvent subscriber receives; this
        // fragment holds no reference to the pager.
        EventBus.getDefault().post(new CoronaAdapterPagerChangeEvent(1));
    }
}
