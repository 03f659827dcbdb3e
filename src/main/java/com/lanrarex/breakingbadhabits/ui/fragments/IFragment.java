/*
 * A contract with one callback, onFragmentVisible, that implementing fragments provide.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

public interface IFragment {

    void onFragmentVisible();
}
