package com.renvelor.callvideoclown.googlelite.billing;

/**
 * The outcome of a billing operation: a response code (0 is success) and a message.
 */
public class BillingResult {
    final int response;
    final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + this.message + " (response " + this.response + ")";
    }
}
