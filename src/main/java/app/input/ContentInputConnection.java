/*
 * Wraps an InputConnection so that content committed by an input method is offered to a callback
 * first. The wrapped connection's default handling runs only when the callback returns false.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.cast.ListenerAdapter;

/** Connection that hands committed content to a callback before the default handling. */
public final class ContentInputConnection extends InputConnectionWrapper {

    public final DefaultParameterBinder contentCallback;

    public ContentInputConnection(InputConnection target,
            DefaultParameterBinder contentCallback) {
        // Passing false makes the wrapper non-mutable, so its target cannot be swapped later.
        super(target, false);
        this.contentCallback = contentCallback;
    }

    @Override public boolean commitContent(InputContentInfo inputContentInfo, int flags,
        Bundle opts) {
        // The framework object is wrapped only when it is non-null and the API level is 25 or
        // higher. Otherwise the callback receives null.
        final ContentInfoCompat info = inputContentInfo != null && Build.VERSION.SDK_INT >= 25
            ? new ContentInfoCompat(new ContentInfoCompat.Api25Impl(inputContentInfo)) : null;
        final DefaultParameterBinder callback = contentCallback;
        // The callback must be a ListenerAdapter, or this cast throws.
        if (((ListenerAdapter) callback).onCommitContent(info, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
