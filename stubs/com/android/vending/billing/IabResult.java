/*
 * Stand-in for Google Play's in-app billing: the outcome of a billing call.
 */
package com.android.vending.billing;

public class IabResult {

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
