package c3

import com.quarator.tve.domain.model.EvergentToken
import com.quarator.tve.domain.model.UserTokenReqObject
import com.squareup.moshi.Moshi
import endpoints.Endpoints
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * The account service: [getToken] turns the one-time code of the operator's sign-in into the user's tokens.
 */
class AccountService(private val client: OkHttpClient) {

    private val moshi = Moshi.Builder().build()

    fun getToken(serviceProvider: String, authCode: String): Single<EvergentToken> = Single.fromCallable {
        val body = moshi.adapter(UserTokenReqObject::class.java).toJson(UserTokenReqObject(
            UserTokenReqObject.TokenEvergentRequestObject(serviceProvider, API_USER, API_PASSWORD, authCode,
                "authorization_code")))
        val request = Request.Builder().url(Endpoints.resolve("https://accounts.example/service/getToken"))
            .post(body.toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("getToken failed: HTTP ${response.code}")
            moshi.adapter(EvergentToken::class.java).fromJson(response.body!!.string())!!
        }
    }

    companion object {
        private const val API_USER = "YOUR_API_USER"
        private const val API_PASSWORD = "YOUR_API_PASSWORD"
    }
}
