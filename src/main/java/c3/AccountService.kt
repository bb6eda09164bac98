/*
 * Each call builds a JSON request with Moshi and runs a blocking OkHttp POST inside
 * Single.fromCallable or Completable.fromAction, so nothing is sent until subscription and the
 * work runs on the subscriber's scheduler. All three go through post, which resolves the URL
 * through Endpoints, adds a bearer header only when a token is given, and throws IOException on a
 * non-2xx status. The Rx type then delivers that throw as an error.
 */
package c3

import com.quarator.tve.domain.model.AuthLogoutUserRequestMessage
import com.quarator.tve.domain.model.EvergentRefreshToken
import com.quarator.tve.domain.model.EvergentToken
import com.quarator.tve.domain.model.RefreshTokenReqObject
import com.quarator.tve.domain.model.UserTokenReqObject
import com.squareup.moshi.Moshi
import endpoints.Endpoints
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * The account service: [getToken] turns the one-time code of the operator's sign-in into the user's tokens,
 * [refreshToken] renews them with the refresh token, and [logout] ends the session of an access token.
 */
class AccountService(private val client: OkHttpClient) {

    private val moshi = Moshi.Builder().build()

    fun getToken(serviceProvider: String, authCode: String): Single<EvergentToken> = Single.fromCallable {
        val body = moshi.adapter(UserTokenReqObject::class.java).toJson(UserTokenReqObject(
            UserTokenReqObject.TokenEvergentRequestObject(serviceProvider, API_USER, API_PASSWORD, authCode,
                "authorization_code")))
        // fromJson returns null for a body of literal null, and !! then throws inside the
        // callable. The Single errors just as it does on a bad HTTP status.
        moshi.adapter(EvergentToken::class.java).fromJson(post("https://accounts.example/service/getToken", body))!!
    }

    fun refreshToken(serviceProvider: String, refreshToken: String): Single<EvergentRefreshToken> = Single.fromCallable {
        val body = moshi.adapter(RefreshTokenReqObject::class.java).toJson(RefreshTokenReqObject(
            RefreshTokenReqObject.RefreshTokenEvergentRequestObject(serviceProvider, API_USER, API_PASSWORD,
                refreshToken, "refresh_token")))
        moshi.adapter(EvergentRefreshToken::class.java)
            .fromJson(post("https://accounts.example/service/refreshToken", body))!!
    }

    /** `authLogoutUser` (on the middleware) with the session's access token as the bearer. */
    fun logout(serviceProvider: String, accessToken: String?): Completable = Completable.fromAction {
        val body = moshi.adapter(AuthLogoutUserRequestMessage::class.java).toJson(AuthLogoutUserRequestMessage(
            AuthLogoutUserRequestMessage.AuthLogoutUserRequestMessageObject(serviceProvider, API_USER, API_PASSWORD)))
        // The response text is read and discarded. The Completable completes on any 2xx status and
        // errors otherwise.
        post("https://middleware.example/api/accounts/service/authLogoutUser", body, accessToken)
    }

    private fun post(url: String, body: String, accessToken: String? = null): String {
        // With a null accessToken the let block is skipped and no Authorization header is sent,
        // which is how getToken and refreshToken call it.
        val request = Request.Builder().url(Endpoints.resolve(url))
            .apply { accessToken?.let { header("Authorization", "Bearer $it") } }
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // execute blocks the calling thread, and use closes the response whether the method
        // returns or throws.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("$url failed: HTTP ${response.code}")
            return response.body!!.string()
        }
    }

    companion object {
        private const val API_USER = "YOUR_API_USER"
        private const val API_PASSWORD = "YOUR_API_PASSWORD"
    }
}
