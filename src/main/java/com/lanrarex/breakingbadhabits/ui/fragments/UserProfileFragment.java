/*
 * Shows another user's name and icon from the fragment arguments. The toolbar title, and the back
 * arrow when the fragment is nested, are set again each time it resumes.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.squareup.picasso.Picasso;

/**
 * Profile of another ledger user, opened from a feed entry with "icon", "name" and "id".
 */
public class UserProfileFragment extends ChildStackFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_name)
    LatoRegularTextView userName;

    /**
     * Read from the "id" argument. It stays null when no arguments were passed.
     */
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_profile, container, false);
        ButterKnife.bind(this, v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("id");
            // A missing "name" shows as an empty string, not null.
            userName.setText(bundle.getString("name", ""));
            // Picasso loads the icon only when a URL is present. Otherwise the image view keeps
            // its layout default.
            if (bundle.getString("icon") != null)
                Picasso.with(getActivity()).load(bundle.getString("icon")).into(userIcon);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Profile");
        // The back arrow and its pop handler are added only when getDepth() is greater than 1. At
        // depth 1 the toolbar shows just the title.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }
    }
}
