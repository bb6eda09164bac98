/*
 * Adds a bearer Authorization header to each outgoing request when a non-empty access token is
 * stored in app preferences, and otherwise forwards the request unchanged. A builder copy is used
 * because OkHttp requests are immutable.
 */
package app.auth;

import app.util.AppPreferences;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Adds authorization headers to the request
 */
public final class AuthInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        AppPreferences preferences = AppPreferences.INSTANCE;
        if (!(preferences.getAccessToken() == null || preferences.getAccessToken().length() == 0)) {
            Request newRequest = chain.request().newBuilder()
                    .addHeader("Authorization", "Bearer " + AppPreferences.INSTANCE.getAccessToken())
                    .build();
            return chain.proceed(newRequest);
        }
        return chain.proceed(chain.request());
    }
}
