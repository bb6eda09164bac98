package com.brightcove.player.edge;

import android.content.Context;

import com.brightcove.player.event.EventEmitter;

/**
 * Stand-in for the player SDK (not served by the registry): the catalog the app looks videos up in and downloads
 * them with (see {@link AbstractOfflineCatalog}).
 */
public class OfflineCatalog extends AbstractOfflineCatalog {

    public OfflineCatalog(Context context, EventEmitter eventEmitter, String accountId, String policyKey) {
        super(context, eventEmitter, accountId, policyKey);
    }
}
