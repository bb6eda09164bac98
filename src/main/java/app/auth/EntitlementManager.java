/*
 * Keeps the signed-in user's token state and reads entitlements from it. The constructor seeds the
 * shared QueryState with any stored access token. saveToken pushes a new token into it, persists
 * the access token, refresh token, JWT subject and, only when none is stored, the subscription
 * country to AppPreferences, and then parses entitlements. getEntitlements decodes the
 * "entitlements" claim of the JWT held by the QueryState. The companion turns an entitlement's
 * expiry into a countdown value or checks a list for a paid status. AppPreferences.prefs must be
 * initialized before saveToken, or it throws.
 */
package app.auth;

import android.content.SharedPreferences;

import kotlin.Pair;
import kotlin.Triple;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.quarator.android.data.model.Entitlements;
import com.quarator.android.data.model.EvergentToken;
import com.quarator.android.data.model.SubscriptionStatus;

import kotlin.collections.CollectionsKt;

import token.QueryState;

import kotlin.jvm.internal.Intrinsics;

import app.util.AppPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class EntitlementManager {

    public static final CompanionHelper companion = new CompanionHelper();

    /**
     * Built once at class initialization from the country code at that moment. Later changes to
     * AppPreferences.countryCode are not reflected.
     */
    public static final String countryParam = "country=" + AppPreferences.countryCode;

    public final QueryState jwtManager;

    /**
     * A fresh random UUID for each instance, so two instances never share it.
     */
    public String deviceId;

    public EntitlementManager(QueryState jwtManager) {
        Intrinsics.checkNotNullParameter(jwtManager, "jwtManager");
        this.jwtManager = jwtManager;
        // Only a non-empty stored token is pushed into the manager. A null or empty token leaves
        // the manager as it was received.
        if (!(AppPreferences.getAccessToken() == null || AppPreferences.getAccessToken().length() == 0)) {
            QueryState queryState = jwtManager;
            String accessToken = AppPreferences.getAccessToken();
            Intrinsics.checkNotNull(accessToken);
            queryState.setToken(accessToken);
        }
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        deviceId = uuid;
    }

    public final void saveToken(EvergentToken.TokenEvergentResponseObject tokenEvergentResponseObject) {
        Intrinsics.checkNotNullParameter(tokenEvergentResponseObject, "tokenEvergentResponseObject");
        // A null or empty access token makes the whole method a no-op, and no preference is
        // touched.
        if (!(tokenEvergentResponseObject.getAccessToken() == null || tokenEvergentResponseObject.getAccessToken().length() == 0)) {
            jwtManager.setToken(tokenEvergentResponseObject.getAccessToken());
            String accessToken = tokenEvergentResponseObject.getAccessToken();
            Intrinsics.checkNotNullParameter(accessToken, "token");
            SharedPreferences tokenPrefs = AppPreferences.prefs;
            if (tokenPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            tokenPrefs.edit().putString("accessToken", accessToken).apply();
            String subscriptionCountry = AppPreferences.getSubscriptionCountry();
            // The country is written only when none is stored yet and a country code is known. The
            // first sign-in's country is therefore kept across later sign-ins.
            if (subscriptionCountry == null || subscriptionCountry.length() == 0) {
                if (!(AppPreferences.countryCode == null || AppPreferences.countryCode.length() == 0)) {
                    String country = AppPreferences.countryCode;
                    Intrinsics.checkNotNull(country);
                    SharedPreferences countryPrefs = AppPreferences.prefs;
                    if (countryPrefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    countryPrefs.edit().putString("subscriptionCountry", country).apply();
                }
            }
            String refreshToken = tokenEvergentResponseObject.getRefreshToken();
            SharedPreferences refreshPrefs = AppPreferences.prefs;
            if (refreshPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // A null refresh token removes any stored one, since SharedPreferences treats a null
            // value as a remove.
            refreshPrefs.edit().putString("refreshToken", refreshToken).apply();
            JWT decodedJwt = (JWT) jwtManager.jwt;
            if (decodedJwt != null) {
                String subject = decodedJwt.getSubject();
                SharedPreferences sharedPreferences = AppPreferences.prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                sharedPreferences.edit().putString("jwtSubject", subject).apply();
                // Parses the entitlements claim, so a token without that claim throws here.
                getEntitlements();
            } else {
                // If the manager's jwt is still null after setToken, an
                // UninitializedPropertyAccessException is thrown.
                Intrinsics.throwUninitializedPropertyAccessException("jwt");
                throw null;
            }
        }
    }

    public final List<Entitlements> getEntitlements() {
        JWT decodedJwt = (JWT) jwtManager.jwt;
        if (decodedJwt != null) {
            // A missing "entitlements" claim makes checkNotNull throw, so callers need a token
            // that carries it.
            Object jwtClaim = decodedJwt.getClaims().get("entitlements");
            Intrinsics.checkNotNull(jwtClaim);
            List<Entitlements> entitlementList = ((Claim) jwtClaim).asList(Entitlements.class);
            Intrinsics.checkNotNullExpressionValue(entitlementList, "jwt.claims[key]!!.asList(type)");
            // Returns a new list copied from the parsed claim values.
            return CollectionsKt.toList(entitlementList);
        }
        Intrinsics.throwUninitializedPropertyAccessException("jwt");
        throw null;
    }

    public static final class CompanionHelper {

        /**
         * Returns (true, null, null) when the entitlement has no expiry. Otherwise it returns
         * false with the largest whole unit of time left. The expiry string must hold epoch
         * milliseconds, or parseLong throws NumberFormatException.
         */
        public final Triple<Boolean, Long, String> remainingTime(Entitlements entitlement) {
            if (entitlement.getExpiryDate() == null || entitlement.getExpiryDate().length() == 0) {
                return new Triple<>(Boolean.TRUE, null, null);
            }
            String expiryDate = entitlement.getExpiryDate();
            Intrinsics.checkNotNull(expiryDate);
            Date expiryDate2 = new Date(Long.parseLong(expiryDate));
            Date currentDate = Calendar.getInstance().getTime();
            long millis = expiryDate2.getTime() - currentDate.getTime();
            // Values are truncated, so 47 hours left gives 1 day. An expired entitlement gives
            // zero in every unit and ends as (0, "minutes").
            long days = millis > 0 ? TimeUnit.MILLISECONDS.toDays(millis) : 0;
            Pair<Long, String> pair;
            if (days > 0) {
                // The plural label is the enum name lowercased, so 2 days and 5 hours left gives
                // (2, "days").
                pair = days == 1 ? new Pair<>(Long.valueOf(days), "day") : new Pair<>(Long.valueOf(days), TimeUnit.DAYS.name().toLowerCase());
            } else {
                long hours = millis > 0 ? TimeUnit.MILLISECONDS.toHours(millis) : 0;
                if (hours > 0) {
                    pair = hours == 1 ? new Pair<>(Long.valueOf(hours), "hour") : new Pair<>(Long.valueOf(hours), TimeUnit.HOURS.name().toLowerCase());
                } else {
                    // 50 minutes left gives (50, "minutes"), and under one minute gives (0,
                    // "minutes").
                    long minutes = millis > 0 ? TimeUnit.MILLISECONDS.toMinutes(millis) : 0;
                    pair = minutes == 1 ? new Pair<>(Long.valueOf(minutes), "minute") : new Pair<>(Long.valueOf(minutes), TimeUnit.MINUTES.name().toLowerCase());
                }
            }
            return new Triple<>(Boolean.FALSE, pair.getFirst(), pair.getSecond());
        }

        /**
         * Returns true at the first PAID status. An empty list gives false.
         */
        public final boolean hasPaidEntitlement(List<Entitlements> entitlements) {
            Iterator<Entitlements> entitlementsIterator = entitlements.iterator();
            while (entitlementsIterator.hasNext()) {
                Entitlements next = entitlementsIterator.next();
                if (next.getStatus() == SubscriptionStatus.PAID) {
                    return true;
                }
            }
            return false;
        }
    }
}
