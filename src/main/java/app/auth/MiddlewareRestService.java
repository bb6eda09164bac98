package app.auth;

import a8.ApiResponse;
import a8.OkHttpClient;

import com.quarator.android.data.model.AuthLogoutUserRequestBody;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWPlaybackUpdateItem;
import com.google.gson.Gson;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import p8.ApiCallResult;
import p8.Retrofit;

import q8.CallAdapterFactory;

import r5.Call;
import r5.Observable;

import r8.GsonConverterFactory;

import s8.Body;
import s8.GET;
import s8.Headers;
import s8.Path;
import s8.POST;

/**
 * Middleware endpoints. The factory's client adds a bearer token to every call when one is stored.
 */
public interface MiddlewareRestService {

    int DEFAULT_VALUE = 0;

    @GET("contentitem/{path}")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<ApiResponse> getContentItem(@Path("path") String path);

    @GET("navigation")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<ApiCallResult<ApiResponse>> getNavigation();

    @POST("playback/authorized")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Call<ApiResponse> authorizedPlayback(@Body MWContentItem contentItem);

    @POST("playback/update")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<ApiCallResult<Integer>> updatePlayback(@Body MWPlaybackUpdateItem playbackUpdateItem);

    @POST("playback/complete")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<ApiCallResult<Integer>> completePlayback(@Body MWPlaybackUpdateItem playbackUpdateItem);

    /**
     * Unlike the other endpoints, this one sends no Content-Type or x-platform header.
     */
    @GET("playback/metadata/{path}")
    Observable<ApiResponse> getMetadata(@Path("path") String path);

    @GET("search/{query}")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<ApiResponse> search(@Path("query") String query);

    @GET("certifications")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<ApiResponse> getCertifications();

    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    @POST("accounts/service/authLogoutUser")
    Call<ApiResponse> logoutUser(@Body AuthLogoutUserRequestBody body);

    public final class MiddlewareServiceFactory {

        public static final MiddlewareServiceFactory instance = new MiddlewareServiceFactory();

        /**
         * Builds a new client and Retrofit instance on every call. AuthInterceptor runs on each
         * request made through it.
         */
        public final MiddlewareRestService createService() {
            GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
            CallAdapterFactory adapterFactory = new CallAdapterFactory();
            OkHttpClient client = AppUtils.createRetrofit()
                    .newBuilder()
                    .addInterceptor(new AuthInterceptor())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(adapterFactory)
                    .addConverterFactory(converterFactory)
                    .client(client)
                    .baseUrl("https://middleware.example/api/")
                    .build();
            Object createdService = retrofit.create(MiddlewareRestService.class);
            Intrinsics.checkNotNullExpressionValue(createdService, "retrofit.create(MiddlewareRestService::class.java)");
            return (MiddlewareRestService) createdService;
        }
    }
}
