/*
 * Stand-in for Google Play's in-app billing: the SKUs the user owns.
 */
package com.android.vending.billing;

import android.content.SharedPreferences;

public class Inventory {

    private final SharedPreferences owned;

    Inventory(SharedPreferences owned) {
        this.owned = owned;
    }

    public boolean hasPurchase(String sku) {
        return owned.getBoolean(sku, false);
    }
}
