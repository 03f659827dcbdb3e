/*
 * Shows a detail page for one of five fixed app entries, chosen by an integer argument, under a
 * toolbar with optional back navigation and a menu. onCreateView inflates the layout and binds the
 * fields through ButterKnife. It then fills the icon, title, subtitle and main text from the
 * "app_index" argument. onResume rebuilds the toolbar each time the fragment resumes, adding a
 * back arrow only below the first level of its stack. Menu actions go either to the host activity
 * or to helper utilities.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

public class AppsDetailFragment extends ChildStackFragment {
    @BindView(R.id.apps_text)
    LatoRegularTextView titleText;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.toolbar)
    androidx.appcompat.widget.Toolbar toolbar;
    @BindView(R.id.text_desc)
    LatoRegularTextView textDesc;
    @BindView(R.id.main_text)
    LatoRegularTextView mainText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.apps_detail_fragment, container, false);
        // The bind has to come before any field below is used, or those fields are still null.
        ButterKnife.bind(this, view);

        mainText.setMovementMethod(new ScrollingMovementMethod());
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        // The default of 1 is used both when there are no arguments and when the bundle lacks the
        // key, so a missing index shows the first entry.
        int appIndex=1;

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            appIndex = bundle.getInt("app_index", 1);
        }
        // An index outside 1 to 5 matches no case, which leaves every view as the layout defines
        // it.
        switch (appIndex) {
            case 1:
                icon.setBackgroundResource(R.drawable.fb_icon);
                titleText.setText("Facebook");
                textDesc.setText("Lanrarex is a community.");
                mainText.setText(getString(R.string.fb));
                break;
            case 2:
                icon.setBackgroundResource(R.drawable.slack_icon);
                titleText.setText("Slack");
                textDesc.setText("Connect with Lanrarex!");
                mainText.setText(getString(R.string.slack));
                break;
            case 3:
                icon.setBackgroundResource(R.drawable.chrome_icon);
                titleText.setText("Chrome Extension");
                textDesc.setText("Stay Focused. Eliminate Distraction.");
                mainText.setText(getString(R.string.chrome));
                break;
            case 4:
                icon.setBackgroundResource(R.drawable.ifttt_icon);
                titleText.setText("IFTTT");
                textDesc.setText("Create your own recipes!");
                mainText.setText(getString(R.string.iftttt));
                break;
            case 5:
                icon.setBackgroundResource(R.drawable.unlocked);
                titleText.setText("Lanrarex Unlocked");
                // The fifth entry has no subtitle, so its view is hidden instead of given text.
                textDesc.setVisibility(View.GONE);
                mainText.setText(getString(R.string.unlocked_string));
                break;
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the title, navigation and menu are applied again whenever
        // the fragment comes back.
        setToolbar();
    }


    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setTitle("Apps");
        // Only when getDepth() exceeds 1 does the toolbar get a back arrow whose click calls
        // pop().
        if(getDepth() > 1)
        {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pop();
                }
            });
        }
        // Clearing before inflating stops repeated onResume calls from adding duplicate menu
        // items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        toolbar.setOnMenuItemClickListener(new androidx.appcompat.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();
                // The remote action casts the host activity to FragmentHostInterface, so a host
                // that doesn't implement it causes a ClassCastException.
                if (i == R.id.action_remote) {
                    ((FragmentHostInterface)getActivity()).showHideRemote();

                } else if (i == R.id.help) {
                    Utilities.openHelp(getActivity());
                } else if (i == R.id.action_chat) {
                    UtilitiesV3.openReAmazeChat(requireActivity());
                }
                // This returns true for every item, unmatched IDs included, marking each click as
                // handled.
                return true;
            }
        });
    }
}
