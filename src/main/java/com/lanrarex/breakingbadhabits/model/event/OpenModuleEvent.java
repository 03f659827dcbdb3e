package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

/**
 * This class is an event class that's used to open a fragment
 * */
public class OpenModuleEvent {
    public ChildStackFragment fragment;

    /**
     * Only the fragment travels with this event; unlike OnFragmentPushEvent, it carries no Bundle.
     */
    public OpenModuleEvent(ChildStackFragment fragment) {
        this.fragment = fragment;
    }

    public ChildStackFragment getFragment() {
        return fragment;
    }
}
