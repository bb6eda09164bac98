package echo;

import java.util.Date;

/**
 * Stand-in for the analytics client's user record (outside code, not served by the registry): who is using the
 * app, as EchoClient is told: signed in or not, the user's id and the two tokens the analytics trackers send.
 */
public final class AppUser {
    public final boolean signedIn;
    public final String userId;
    public final String accessToken;
    public final String identityToken;
    public final Date tokenRefreshTimestamp;

    public AppUser(boolean signedIn, String userId, String accessToken, String identityToken, Date tokenRefreshTimestamp) {
        this.signedIn = signedIn;
        this.userId = userId;
        this.accessToken = accessToken;
        this.identityToken = identityToken;
        this.tokenRefreshTimestamp = tokenRefreshTimestamp;
    }

    /** The same user as the client's trackers take it (the user id is what they know the user by). */
    app.user.AppUser forTrackers() {
        return new app.user.AppUser(signedIn, userId, accessToken, identityToken, tokenRefreshTimestamp);
    }
}
