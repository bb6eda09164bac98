package token;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;

/**
 * The signed-in user's token: a JWT, decoded so that its claims (expiry, subject, entitlements) can be read.
 */
public final class QueryState {
    public Object jwt;

    /** Decodes the given token; it replaces any earlier one. */
    public final void setToken(String token) {
        jwt = new JWT(token);
    }

    /** The value of the named claim (a number, text, list or object), or null when the token has none. */
    public final Object get(String claim) {
        if (jwt == null) {
            return null;
        }
        Claim value = ((JWT) jwt).getClaim(claim);
        return value.asObject(Object.class);
    }
}
