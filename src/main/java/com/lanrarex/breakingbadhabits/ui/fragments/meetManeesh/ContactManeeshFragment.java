/*
 * Fragment page whose single button asks the system to compose an e-mail to a fixed address. The
 * layout is inflated without attaching to container, and ButterKnife routes the button click.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.meetManeesh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

/**
 * Last pager page: writes the founder an e-mail in the user's mail app.
 */
public class ContactManeeshFragment extends ChildStackFragment {

    static final String CONTACT_EMAIL = "contact@habits.example";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_maneesh_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.emailBtn)
    void emailClicked() {
        // ACTION_SENDTO with a mailto: URI puts CONTACT_EMAIL in the recipient field and limits
        // the choice to apps that handle mailto links.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONTACT_EMAIL)));
    }
}
