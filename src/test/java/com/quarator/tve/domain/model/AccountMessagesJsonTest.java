/*
 * Checks that the account service's message classes read and write JSON through Moshi in the
 * service's exact shapes. Each message sits under a single top-level key that names it. roundTrip
 * parses a string and serializes the result back, and the output must equal the input exactly, so
 * field names, field order and the wrapper key all have to match. The device-removal request and
 * the two answers are only parsed, then spot-checked through their getters.
 */
package com.quarator.tve.domain.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The account service's request and answer messages go through their Moshi adapters in the service's shapes. */
public class AccountMessagesJsonTest {

    /**
     * The builder adds no extra adapters or factories, so each class is read with the adapter
     * Moshi finds for it on its own.
     */
    private final Moshi moshi = new Moshi.Builder().build();

    /**
     * Moshi leaves null fields out by default, so the strings hold only fields the class writes
     * back. A missing, renamed or reordered field makes the comparison fail.
     */
    private <T> T roundTrip(Class<T> type, String json) throws Exception {
        JsonAdapter<T> adapter = moshi.adapter(type);
        T value = adapter.fromJson(json);
        assertEquals(json, adapter.toJson(value));
        return value;
    }

    @Test
    public void requestsAndAnswersReadAndWriteTheirShapes() throws Exception {
        roundTrip(AuthLogoutUserRequestMessage.class, "{\"AuthLogoutUserRequestMessage\":"
                + "{\"channelPartnerID\":\"P\",\"apiUser\":\"u\",\"apiPassword\":\"p\"}}");
        roundTrip(RefreshTokenReqObject.class, "{\"RefreshTokenRequestMessage\":{\"channelPartnerID\":\"P\","
                + "\"apiUser\":\"u\",\"apiPassword\":\"p\",\"refreshToken\":\"r1\",\"grantType\":\"refresh_token\"}}");
        roundTrip(UserTokenReqObject.class, "{\"GetOAuthAccessTokenReqMessage\":{\"channelPartnerID\":\"P\","
                + "\"apiUser\":\"u\",\"apiPassword\":\"p\",\"authCode\":\"c1\",\"grantType\":\"authorization_code\"}}");
        roundTrip(AvailableUpgradeTypesRequestObject.class, "{\"GetAvailableUpgradeRequestMessage\":"
                + "{\"channelPartnerID\":\"P\",\"apiUser\":\"u\",\"apiPassword\":\"p\"}}");
        ReqRemoveDevice remove = moshi.adapter(ReqRemoveDevice.class).fromJson(
                "{\"RemoveDeviceForAccountRequestMessage\":{\"apiUser\":\"u\",\"apiPassword\":\"p\"}}");
        // A field missing from the JSON, here serialNo, comes back null rather than causing an
        // error.
        assertNull(remove.getRemoveDeviceReqObject().getSerialNo());

        AvailableUpgradeTypesResponseObject upgrade = moshi.adapter(AvailableUpgradeTypesResponseObject.class).fromJson(
                "{\"GetAvailableUpgradeResponseMessage\":{\"responseMessage\":\"SUCCESS\",\"responseCode\":\"1\","
                        + "\"subscription\":\"Monthly,Annual\",\"trial\":\"7\"}}");
        // The subscription value stays one comma-joined string; the adapter does not split it into
        // a list.
        assertEquals("Monthly,Annual", upgrade.getEvergentTypesRespObject().getSubscription());
        EvergentRefreshToken refreshed = moshi.adapter(EvergentRefreshToken.class).fromJson(
                "{\"RefreshTokenResponseMessage\":{\"responseMessage\":\"SUCCESS\",\"responseCode\":\"1\","
                        + "\"tokenType\":\"Bearer\",\"accessToken\":\"a2\",\"expiresIn\":\"3600\",\"refreshToken\":\"r2\"}}");
        // The refresh token is read through the nested response object under
        // RefreshTokenResponseMessage.
        assertEquals("r2", refreshed.getRefreshTokenEvergentResponseObject().getRefreshToken());
    }
}
