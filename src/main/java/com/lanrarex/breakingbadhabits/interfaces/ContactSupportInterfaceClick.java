/*
 * Listener that is called when a contact-support action is clicked.
 */
package com.lanrarex.breakingbadhabits.interfaces;

public interface ContactSupportInterfaceClick {

    public void onContactSupportClicked();
}
