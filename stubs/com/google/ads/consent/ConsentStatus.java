/*
 * Stand-in for Google's consent SDK (no consent service can be reached here): the user's consent
 * status.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
