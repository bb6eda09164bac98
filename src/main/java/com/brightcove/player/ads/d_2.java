package com.brightcove.player.ads;

import com.quarator.android.data.model.EvergentRefreshToken;

import evergent.EvergentCallback;

import io.reactivex.functions.Consumer;

/**
 * One consumer class for several results, so the object in d must be of the type the case casts
 * it to, or that call throws ClassCastException.
 */
public final class d_2 implements Consumer
{
    // selects which callback body runs for the shared interface methods
    public final int c;

    public final Object d;

    /**
     * The type picks the case accept runs (2: a token refresh result for an EvergentCallback).
     */
    public d_2(final Object target, final int type)
    {
        this.c = type;
        this.d = target;
    }

    @Override
    public void accept(final Object eventCallback)
    {
        switch(this.c)
        {
        case 2:
            final EvergentCallback evergentCallback = (EvergentCallback)this.d;
            final EvergentRefreshToken evergentRefreshToken = (EvergentRefreshToken)eventCallback;
            // A null failure message counts as success; any non-null message goes to onError with
            // that message appended.
            if (evergentRefreshToken.getRefreshTokenEvergentResponseObject().getFailureMessage() == null)
            {
                evergentCallback.onSuccess(evergentRefreshToken);
            }
            else
            {
                final StringBuilder sb = new StringBuilder("Evergent failure message when checking subscription: ");
                sb.append(evergentRefreshToken.getRefreshTokenEvergentResponseObject().getFailureMessage());
                evergentCallback.onError(new Throwable(sb.toString()));
            }
            break;
        }
    }
}
