package evergent;

import com.quarator.android.data.model.EvergentRefreshToken;

/**
 * Result of an account-service token refresh: the new tokens, or the failure.
 */
public interface EvergentCallback {
    void onSuccess(EvergentRefreshToken token);

    void onError(Throwable error);
}
