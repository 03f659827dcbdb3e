/*
 * Pairs a ChildStackFragment with an Android Bundle; the constructor stores both references as
 * given and the getters return them unchanged, so a null bundle stays null.
 */
package com.lanrarex.breakingbadhabits.model.event;

import android.os.Bundle;

import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

public class OnFragmentPushEvent {
    public ChildStackFragment fragment;
    public Bundle bundle;

    public OnFragmentPushEvent(ChildStackFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ChildStackFragment getFragment() {
        return fragment;
    }
}
