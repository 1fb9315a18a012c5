/*
 * Checked wrapper for any failure to fetch or parse entitlements.
 */
package br.com.normerio.revvejanoandroid3.entitlement.exceptions;

public class EntitlementException extends Exception {

    public EntitlementException(Throwable cause) {
        super(cause);
    }
}
