package tracking;

import events.EventBatch;

/**
 * Listener of ApiClient: a fetch answers through onResponse/onError, an activity post through
 * onDispatchSuccess/onDispatchError. Each listener overrides the calls it takes.
 */
public interface AnalyticsTracker {
    default void onResponse(String response) {
    }

    default void onError(String code) {
    }

    default void onEvents(String name, EventBatch batch) {
    }

    default void onDispatchSuccess(String response) {
    }

    default void onDispatchError(String code, EventBatch batch) {
    }
}
