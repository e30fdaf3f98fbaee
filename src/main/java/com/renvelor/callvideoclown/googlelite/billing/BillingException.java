package com.renvelor.callvideoclown.googlelite.billing;

/**
 * Checked exception that carries only a message, with no BillingResult.
 */
public class BillingException extends Exception {
    public BillingException(String message) {
        super(message);
    }
}
