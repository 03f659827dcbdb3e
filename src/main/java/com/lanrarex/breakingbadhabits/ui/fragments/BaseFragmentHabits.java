/*
 * Base fragment whose subclasses must supply an integer index and a title string.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragmentHabits extends Fragment {

  abstract public int getFragmentIndex();

  abstract public String getTitle();
}
