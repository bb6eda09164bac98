/*
 * Parses the account service's access-token answer with Moshi twice: once with an unknown extra
 * field, which must be ignored, and once without responseCode, which must be rejected.
 */
package com.quarator.tve.domain.model;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/** The TV sign-in reads the account service's token answer through the generated Moshi adapters. */
public class EvergentTokenParsingTest {

    private final Moshi moshi = new Moshi.Builder().build();

    @Test
    public void tokenAnswerParsesThroughGeneratedAdapters() throws Exception {
        // The unknown extra array is skipped without error, and the absent failureMessage comes
        // back null.
        EvergentToken token = moshi.adapter(EvergentToken.class).fromJson("{\"GetOAuthAccessTokenRespMessage\":"
                + "{\"responseMessage\":\"ok\",\"responseCode\":\"1\",\"accessToken\":\"a.b.c\",\"extra\":[1]}}");
        assertEquals("a.b.c", token.getTokenEvergentResponseObject().getAccessToken());
        assertNull(token.getTokenEvergentResponseObject().getFailureMessage());
    }

    @Test
    public void answerWithoutResponseCodeIsRejected() {
        // An answer without responseCode throws JsonDataException instead of producing an object
        // with that field null.
        assertThrows(JsonDataException.class, () -> moshi.adapter(EvergentToken.class)
                .fromJson("{\"GetOAuthAccessTokenRespMessage\":{\"responseMessage\":\"ok\"}}"));
    }
}
