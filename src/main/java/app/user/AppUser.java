package app.user;

import analytics.AccountAction;

import java.util.Date;

/**
 * The user as the analytics trackers see it: signed in or not, the hashed user id and the tokens.
 */
public final class AppUser {
    public final boolean isSignedIn;
    public final String hashedId;
    public final String accessToken;
    public final String identityToken;
    public final Date tokenRefreshTimestamp;

    public AppUser(boolean isSignedIn, String hashedId, String accessToken, String identityToken, Date tokenRefreshTimestamp) {
        this.isSignedIn = isSignedIn;
        this.hashedId = hashedId;
        this.accessToken = accessToken;
        this.identityToken = identityToken;
        this.tokenRefreshTimestamp = tokenRefreshTimestamp;
    }

    /** Known by a user id. */
    public boolean isIdentified() {
        return hashedId != null && !hashedId.isEmpty();
    }

    /** A signed-in user needs its id and access token. */
    public boolean isValid() {
        return !isSignedIn || (isIdentified() && accessToken != null && !accessToken.isEmpty());
    }

    /** How the user changed from this one to newer: signing in (also as another user), out, or not at all. */
    public AccountAction getUserStateChange(AppUser newer) {
        if (!isSignedIn && newer.isSignedIn) {
            return AccountAction.SIGN_IN;
        }
        if (isSignedIn && !newer.isSignedIn) {
            return AccountAction.SIGN_OUT;
        }
        if (isSignedIn && hashedId != null && !hashedId.equals(newer.hashedId)) {
            return AccountAction.SIGN_IN;
        }
        return AccountAction.NONE;
    }
}
