/*
 * Declares the two callbacks a fragment host provides: advancing a tour step and showing or hiding
 * the remote.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;

public interface FragmentHostInterface {
    void advanceTourIf(String activity, View view);

    void showHideRemote();
}
