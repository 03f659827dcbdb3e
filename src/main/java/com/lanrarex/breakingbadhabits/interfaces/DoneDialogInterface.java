/*
 * Callback with one method, called when a dialog is done.
 */
package com.lanrarex.breakingbadhabits.interfaces;

public interface DoneDialogInterface {

    public void onDone();
}
