/*
 * Exception that carries a BillingResult. Every constructor funnels into the two-argument one,
 * which uses the result's message as the exception message.
 */
package com.renvelor.callvideoclown.googlelite.billing;

public class BillingResultException extends Exception {
    BillingResult result;

    public BillingResultException(BillingResult r) {
        this(r, null);
    }

    public BillingResultException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingResultException(BillingResult r, Exception cause) {
        // r must be non-null, because its message is read before the field is set.
        super(r.getMessage(), cause);
        this.result = r;
    }

    public BillingResultException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingResult getResult() {
        return this.result;
    }
}
