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

import a8.OkHttpClient;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import p8.Retrofit;

import q8.CallAdapterFactory;

import r5.Call;

import r8.GsonConverterFactory;

import k8.LoggingInterceptor;

import s8.Body;
import s8.Header;
import s8.POST;

public interface AuthRestService {

    @POST("getToken")
    Call<EvergentToken> getToken(@Body UserTokenReqObject userTokenReqObject);

    @POST("refreshToken")
    Call<EvergentRefreshToken> refreshToken(@Body RefreshTokenReqObject refreshTokenReqObject);

    /**
     * The Authorization header is sent exactly as the caller passes it, so any scheme prefix must
     * already be in jwtToken.
     */
    @POST("registerDevice")
    Call<RegisterDeviceResponseObject> registerDevice(@Header("Authorization") String jwtToken,
                                                      @Body RegisterDeviceRequestObject registerDeviceRequestObject);

    @POST("getAvailableUpgradeTypes")
    Call<AvailableUpgradeTypesResponseObject> getAvailableUpgradeTypes(@Header("Authorization") String jwtToken,
                                                                       @Body AvailableUpgradeTypesRequestObject availableUpgradeTypesRequestObject);

    final class AuthServiceFactory {

        public static final AuthServiceFactory instance = new AuthServiceFactory();

        /**
         * Builds a new client and Retrofit instance on every call, so callers should keep the
         * result rather than call this per request.
         */
        public final AuthRestService createService() {
            LoggingInterceptor interceptor = new LoggingInterceptor();
            interceptor.level = 4;
            GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
            CallAdapterFactory adapterFactory = new CallAdapterFactory();
            OkHttpClient client = AppUtils.createRetrofit()
                    .newBuilder()
                    .addInterceptor(interceptor)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(adapterFactory)
                    .addConverterFactory(converterFactory)
                    .client(client)
                    .baseUrl("https://accounts.example/service/")
                    .build();
            Object createdService = retrofit.create(AuthRestService.class);
            Intrinsics.checkNotNullExpressionValue(createdService, "Builder()\n              …rokerService::class.java)");
            return (AuthRestService) createdService;
        }
    }
}
