/*
 * Inflates a container layout and appends two more layouts to its topLayout at runtime, setting
 * the text of one view in the first. Each child is inflated with topLayout as parent but not
 * attached, so it takes LinearLayout layout params. addView then attaches them in order, the graph
 * layout above the dashboard layout.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class TestAddViews extends ChildStackFragment {

    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    /**
     * Not bound by ButterKnife; it is looked up by hand in the separately inflated graph layout,
     * which is not part of this fragment's own layout.
     */
    LatoRegularTextView habitDayText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_add_views, container, false);
        ButterKnife.bind(this,view);
        View graphView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_graph, topLayout, false);
        View dashboardView = LayoutInflater.from(getActivity()).inflate(R.layout.dashboard_activity_layout, topLayout, false);
        // Looked up before the graph view is attached, which works because findViewById searches
        // only graphView's own tree.
        habitDayText=graphView.findViewById(R.id.habitDay);
        habitDayText.setText("sjnsjns");
        topLayout.addView(graphView);
        topLayout.addView(dashboardView);
        return view;
    }
}
