/*
 * Shows the fixed fragment_privacy layout inside the child stack; it calls ButterKnife.bind, but
 * declares no bound fields or click handlers and loads no data.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.R;

public class PrivacyFragment extends ChildStackFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_privacy, container, false);
        ButterKnife.bind(this,view);


        return view;

    }

}
