/*
 * Stand-in for Google Play's in-app billing (no store can be reached here), in the shape of the
 * billing helper that talks to it: only the members that AndroidLauncher calls. It answers unpaid:
 * setup succeeds, no SKU is owned and a purchase flow ends as not bought. Only a test's own call
 * (ownForTest, letNextPurchaseThroughForTest) marks a SKU owned or lets the next purchase through;
 * both are kept in the app's own preferences. Answers come on the main thread.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final SharedPreferences store;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context) {
        store = billingStore(context);
    }

    private static SharedPreferences billingStore(Context context) {
        return context.getApplicationContext().getSharedPreferences("billing", Context.MODE_PRIVATE);
    }

    public static void ownForTest(Context context, String sku) {
        billingStore(context).edit().putBoolean(sku, true).commit();
    }

    public static void letNextPurchaseThroughForTest(Context context) {
        billingStore(context).edit().putBoolean("nextPurchaseGoesThrough", true).commit();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Inventory(store));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (store.getBoolean("nextPurchaseGoesThrough", false)) {
                    store.edit().putBoolean("nextPurchaseGoesThrough", false).putBoolean(sku, true).commit();
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase(sku));
                } else {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED), null);
                }
            }
        });
    }

    /**
     * The purchase flow here ends without a store activity, so no activity result belongs to it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
