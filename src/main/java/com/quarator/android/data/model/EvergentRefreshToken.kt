/*
 * Gson wrapper reading RefreshTokenResponseMessage into EvergentToken's nested token response
 * type.
 */
package com.quarator.android.data.model

import com.google.gson.annotations.SerializedName

data class EvergentRefreshToken (

    @SerializedName("RefreshTokenResponseMessage")
    val refreshTokenEvergentResponseObject: EvergentToken.TokenEvergentResponseObject

) {

}
