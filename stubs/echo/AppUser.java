package echo;

import java.util.Date;

/**
 * Stand-in for the analytics client's user record (outside code, not served by the registry): who is using the
 * app, as EchoClient is told.
 */
public final class AppUser {
    public final boolean signedIn;
    public final String userId;
    public final String hashedId;
    public final String accessToken;
    public final Date tokenRefreshTimestamp;

    public AppUser(boolean signedIn, String userId, String hashedId, String accessToken, Date tokenRefreshTimestamp) {
        this.signedIn = signedIn;
        this.userId = userId;
        this.hashedId = hashedId;
        this.accessToken = accessToken;
        this.tokenRefreshTimestamp = tokenRefreshTimestamp;
    }
}
