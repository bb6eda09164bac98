package com.quarator.tve.domain.model

data class Entitlements(
    val expiryDate: String?,
    val productID: String,
    val productName: String,
    val productType: String
) {

    /** A subscription with an expiration date is a Trial; one without an expiration date is Paid. */
    fun getStatus(): SubscriptionStatus {
        // Any non-null expiryDate counts as TRIAL; the date itself is never parsed or compared
        // here.
        return when (expiryDate) {
            null -> SubscriptionStatus.PAID
            else -> SubscriptionStatus.TRIAL
        }
    }

    companion object {
        const val KEY = "entitlements"
        const val TRIAL_EXPIRE_SOON_DAYS = 7
    }
}
