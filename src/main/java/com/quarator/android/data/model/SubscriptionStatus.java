/*
 * Lists two subscription states, paid and trial.
 */
package com.quarator.android.data.model;

public enum SubscriptionStatus {
    
    PAID,
    TRIAL
}
