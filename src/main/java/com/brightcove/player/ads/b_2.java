/*
 * Turns an ExoAdPlayer into an event listener. Each event reaching processEvent is passed, with
 * the stored player, to one of two static ExoAdPlayer methods, picked by the type fixed at
 * construction.
 */
package com.brightcove.player.ads;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public final class b_2 implements EventListener
{
    // selects which ExoAdPlayer handler the event is passed to
    public final int c;

    public final ExoAdPlayer d;

    public b_2(final ExoAdPlayer player, final int type)
    {
        this.c = type;
        this.d = player;
    }

    @Override
    public final void processEvent(final Event event)
    {
        switch(this.c)
        {
        case 0:
            ExoAdPlayer.a(this.d, event);
            break;
        // Any type other than 0 lands here, negatives included.
        default:
            ExoAdPlayer.f(this.d, event);
            break;
        }
    }
}
