/*
 * Wraps an UnlockedRemote in a private field that only the constructor sets; getUnlockedRemote
 * returns that same reference.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.api.UnlockedRemote;

public class OnUnlockedRemoteValueChanged {

    private UnlockedRemote mUnlockedRemote;

    public OnUnlockedRemoteValueChanged(UnlockedRemote unlockedRemote) {
        mUnlockedRemote = unlockedRemote;
    }

    public UnlockedRemote getUnlockedRemote() {
        return mUnlockedRemote;
    }
}
