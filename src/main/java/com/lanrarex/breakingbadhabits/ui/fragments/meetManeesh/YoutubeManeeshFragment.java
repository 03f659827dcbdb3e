/*
 * Shows the same link layout as the Twitter page under a different label, and a tap hands
 * CHANNEL_URL to the system in an ACTION_VIEW intent so the system resolves which app opens it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.meetManeesh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

/**
 * Pager page that opens the founder's YouTube channel in the YouTube app or the browser.
 */
public class YoutubeManeeshFragment extends ChildStackFragment {

    static final String CHANNEL_URL = "https://www.youtube.com/channel/UC0000000000000000000000";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.maneesh_link_fragment, container, false);
        Button linkBtn = view.findViewById(R.id.linkBtn);
        // The text is set here because both link pages share this one layout.
        linkBtn.setText("Watch on YouTube");
        linkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CHANNEL_URL)));
            }
        });
        return view;
    }
}
