/*
 * Stand-in for Google's consent SDK: the consent form is a plain dialog listing the options that
 * the builder enabled. It loads on the main thread; the user's pick closes it and is reported to
 * onConsentFormClosed.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> labels;
    private final List<ConsentStatus> statuses;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        labels = builder.labels;
        statuses = builder.statuses;
    }

    public void load() {
        // Loading always succeeds in this stub and never calls onConsentFormError, unlike the SDK,
        // whose form loads a web page that can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ConsentStatus status = statuses.get(which);
                        // The ad free option leaves the consent status unknown.
                        listener.onConsentFormClosed(status == null ? ConsentStatus.UNKNOWN : status, status == null);
                    }
                })
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private final List<String> labels = new ArrayList<>();
        private final List<ConsentStatus> statuses = new ArrayList<>();

        /**
         * The privacy policy URL is ignored in this stub, unlike the SDK's form, which links to
         * it.
         */
        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return option("Personalized ads", ConsentStatus.PERSONALIZED);
        }

        public Builder withNonPersonalizedAdsOption() {
            return option("Non-personalized ads", ConsentStatus.NON_PERSONALIZED);
        }

        public Builder withAdFreeOption() {
            return option("Ad free", null);
        }

        private Builder option(String label, ConsentStatus status) {
            labels.add(label);
            statuses.add(status);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
