/*
 * Tells a paid subscription apart from a trial one.
 */
package com.quarator.tve.domain.model

enum class SubscriptionStatus {
    PAID, TRIAL;

}
