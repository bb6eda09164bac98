/*
 * Reports a finished download to analytics. onResult receives a catalog result, picks a content id
 * for it and sends a "download~complete" user action whose label joins that id, ": " and the item
 * name.
 */
package com.quarator.android;

import text.TypeNames;

import app.offline.CatalogResult;

import app.player.analytics.EchoTracker;
import app.player.analytics.UserActionEvent;

import kotlin.jvm.internal.Intrinsics;

import app.downloads.ListCallback;

public final class DownloadCompleteListener implements ListCallback {

    @Override
    public final void onResult(Object value) {
        CatalogResult result = (CatalogResult) value;

        // A null result sends nothing.
        if (result != null) {
            EchoTracker echoTracker = EchoTracker.INSTANCE;
            String contentId;

            try {
                // The id stored in the extras is preferred. When it is absent, or reading the
                // extras throws, the result's own contentId is used.
                String extraMwContentId = result.getExtras().getString("offlineExtraMWContentId");
                if (extraMwContentId == null) {
                  extraMwContentId = result.contentId;
                }
                contentId = extraMwContentId;
            } catch (Exception e) {
                contentId = result.contentId;
            }

            // This throws if both sources gave null. The same check applies to name below.
            Intrinsics.checkNotNullExpressionValue(contentId, "try {\n                  \u2026                        }");
            String name = result.name;
            Intrinsics.checkNotNullExpressionValue(name, "result.name");

            echoTracker.sendUserAction(new UserActionEvent(1, 5, "download~complete",
                TypeNames.concat(contentId, ": ", name), EchoTracker.defaultMetaData));
        }
    }

}
