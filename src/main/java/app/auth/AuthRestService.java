/*
 * Declares the Retrofit contract for the account service's token, refresh, device-registration and
 * upgrade-type calls, each returning an RxJava Single, and a factory that builds the
 * implementation. The factory derives its OkHttp client from AppUtils.createRetrofit() and adds
 * only BASIC logging, so unlike the middleware client it has no AuthInterceptor. The two calls
 * that need authorization take the full header value as a parameter instead.
 */
package app.auth;

import com.quarator.android.data.model.AvailableUpgradeTypesRequestObject;
import com.quarator.android.data.model.AvailableUpgradeTypesResponseObject;
import com.quarator.android.data.model.EvergentRefreshToken;
import com.quarator.android.data.model.EvergentToken;
import com.quarator.android.data.model.RefreshTokenReqObject;
import com.quarator.android.data.model.RegisterDeviceRequestObject;
import com.quarator.android.data.model.RegisterDeviceResponseObject;
import com.quarator.android.data.model.UserTokenReqObject;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import endpoints.Endpoints;

import io.reactivex.Single;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthRestService {

    @POST("getToken")
    Single<EvergentToken> getToken(@Body UserTokenReqObject userTokenReqObject);

    @POST("refreshToken")
    Single<EvergentRefreshToken> refreshToken(@Body RefreshTokenReqObject refreshTokenReqObject);

    /**
     * The caller must pass the complete header value, including any scheme prefix, because
     * Retrofit sends the string verbatim as the Authorization header.
     */
    @POST("registerDevice")
    Single<RegisterDeviceResponseObject> registerDevice(@Header("Authorization") String jwtToken,
                                                      @Body RegisterDeviceRequestObject registerDeviceRequestObject);

    @POST("getAvailableUpgradeTypes")
    Single<AvailableUpgradeTypesResponseObject> getAvailableUpgradeTypes(@Header("Authorization") String jwtToken,
                                                                       @Body AvailableUpgradeTypesRequestObject availableUpgradeTypesRequestObject);

    final class AuthServiceFactory {

        public static final AuthServiceFactory instance = new AuthServiceFactory();

        public final AuthRestService createService() {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines with status and timing, with no
            // headers or bodies, so Authorization values passed to these calls are not written to
            // the log.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
            RxJava2CallAdapterFactory adapterFactory = RxJava2CallAdapterFactory.create();
            OkHttpClient client = AppUtils.createRetrofit()
                    .newBuilder()
                    .addInterceptor(interceptor)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(adapterFactory)
                    .addConverterFactory(converterFactory)
                    .client(client)
                    .baseUrl(Endpoints.resolve("https://accounts.example/service/"))
                    .build();
            Object createdService = retrofit.create(AuthRestService.class);
            // Throws with the given message if Retrofit returned null, before the cast runs.
            Intrinsics.checkNotNullExpressionValue(createdService, "Builder()\n              …rokerService::class.java)");
            return (AuthRestService) createdService;
        }
    }
}
