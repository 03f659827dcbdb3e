/*
 * Callbacks for pairing success, failure with a message, and finished reading.
 */
package com.lanrarex.breakingbadhabits.background;

public interface PairingCallbackInterface {

    void onSuccess();

    void onFailure(String errorMessage);

    void onDoneReading();
}
