/*
 * Declares the Retrofit contract for the middleware API and a factory that builds it. The calls
 * cover content items, navigation, playback authorization and progress, metadata, search,
 * certifications and logout. The factory reuses the OkHttp client from AppUtils.createRetrofit()
 * and adds AuthInterceptor, so every call carries the stored bearer token when one exists, with no
 * per-call header parameter. Calls return RxJava Observables or Singles, and Gson decodes typed
 * bodies.
 */
package app.auth;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import com.quarator.android.data.model.AuthLogoutUserRequestBody;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWPlaybackUpdateItem;
import com.google.gson.Gson;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import endpoints.Endpoints;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.POST;

public interface MiddlewareRestService {

    int DEFAULT_VALUE = 0;

    /**
     * Retrofit URL-encodes the path value, so a value containing a slash is sent as one escaped
     * segment rather than as nested paths.
     */
    @GET("contentitem/{path}")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<ResponseBody> getContentItem(@Path("path") String path);

    /**
     * Wrapped in Response so callers can read the status code and headers as well as the raw body.
     */
    @GET("navigation")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<Response<ResponseBody>> getNavigation();

    @POST("playback/authorized")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Single<ResponseBody> authorizedPlayback(@Body MWContentItem contentItem);

    @POST("playback/update")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<Response<Integer>> updatePlayback(@Body MWPlaybackUpdateItem playbackUpdateItem);

    @POST("playback/complete")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<Response<Integer>> completePlayback(@Body MWPlaybackUpdateItem playbackUpdateItem);

    /**
     * Unlike the other calls, this one sends no explicit Content-Type or x-platform header.
     */
    @GET("playback/metadata/{path}")
    Observable<ResponseBody> getMetadata(@Path("path") String path);

    @GET("search/{query}")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<ResponseBody> search(@Path("query") String query);

    @GET("certifications")
    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    Observable<ResponseBody> getCertifications();

    @Headers({"Content-Type:application/json", "x-platform:ANDROID"})
    @POST("accounts/service/authLogoutUser")
    Single<ResponseBody> logoutUser(@Body AuthLogoutUserRequestBody body);

    public final class MiddlewareServiceFactory {

        public static final MiddlewareServiceFactory instance = new MiddlewareServiceFactory();

        public final MiddlewareRestService createService() {
            GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
            RxJava2CallAdapterFactory adapterFactory = RxJava2CallAdapterFactory.create();
            OkHttpClient client = AppUtils.createRetrofit()
                    .newBuilder()
                    .addInterceptor(new AuthInterceptor())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(adapterFactory)
                    .addConverterFactory(converterFactory)
                    .client(client)
                    .baseUrl(Endpoints.resolve("https://middleware.example/api/"))
                    .build();
            Object createdService = retrofit.create(MiddlewareRestService.class);
            Intrinsics.checkNotNullExpressionValue(createdService, "retrofit.create(MiddlewareRestService::class.java)");
            return (MiddlewareRestService) createdService;
        }
    }
}
