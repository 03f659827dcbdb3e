package com.lanrarex.breakingbadhabits.inappUtils;

/**
 * The outcome of a billing operation: the billing service's (or the helper's own) response code and a message
 * that names it.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = (message == null || message.trim().isEmpty() ? "" : message + " ") + "(response: " + IabHelper.getResponseDesc(response) + ")";
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
