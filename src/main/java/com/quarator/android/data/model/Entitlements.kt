/*
 * Gson model of one entitlement, carrying a product, its type and an optional expiry date.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

data class Entitlements (

    @SerializedName("expiryDate")
    val expiryDate: String?,

    @SerializedName("productID")
    val productID: String?,

    @SerializedName("productName")
    val productName: String?,

    @SerializedName("productType")
    val productType: String?

) {
    /**
     * Only the presence of a date counts: null gives PAID, and any date, even one already past,
     * gives TRIAL.
     */
    fun getStatus(): SubscriptionStatus {
        return if (expiryDate == null) SubscriptionStatus.PAID else SubscriptionStatus.TRIAL
    }

    companion object {
        const val KEY = "entitlements"

        const val TRIAL_EXPIRE_SOON_DAYS = 7
    }


}
