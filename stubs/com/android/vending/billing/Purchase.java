/*
 * Stand-in for Google Play's in-app billing: a finished purchase.
 */
package com.android.vending.billing;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
