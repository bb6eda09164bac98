/*
 * Immutable value object describing one user action. toMap flattens it into a string map holding a
 * container named from campaignId, a fixed source, the url as result and a background flag. The
 * caller's extra metadata is then merged in, and a key collision throws. equals and hashCode cover
 * all six fields.
 */
package app.player.analytics;

import text.StringBuilders;

import android.support.v4.media.session.d_2;

import kotlin.jvm.internal.Intrinsics;

import analytics.EnumMappings;

import java.util.HashMap;
import java.util.Map;

import enums.EnumOrdinals;

public final class UserActionEvent {
    public final int eventType;
    public final int campaignId;
    public final String creation;
    public final String url;
    public final HashMap<String, String> additionalMetaData;
    /**
     * The only constructor sets this to "", so toMap's length check leaves the personalisation key
     * out.
     */
    public final String personalisation;

    public UserActionEvent(int eventType, int campaignId, String creation, String url, HashMap additionalMetaData) {
        d_2.e(eventType, "eventType");
        d_2.e(campaignId, "campaignId");
        Intrinsics.checkNotNullParameter(creation, "creation");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(additionalMetaData, "additionalMetaData");
        this.eventType = eventType;
        this.campaignId = campaignId;
        this.creation = creation;
        this.url = url;
        this.additionalMetaData = additionalMetaData;
        this.personalisation = "";
    }

    public final HashMap<String, String> toMap() {
        HashMap params = new HashMap();
        // The container value is looked up from campaignId through EnumMappings, not sent as the
        // raw number.
        params.put("container", EnumMappings.getEventTypeName(this.campaignId));
        params.put("source", "ExamplePlayer~Android");
        params.put("result", this.url);
        String background = "false";
        // Only event type 2 counts as background. EchoTracker's free-trial events use 2, and its
        // UI actions use 1, which gives "false".
        if (this.eventType == 2) {
            background = "true";
        }
        params.put("is_background", background);
        if (this.personalisation.length() > 0) {
            params.put("personalisation", this.personalisation);
        }
        // As in PageViewEvent, extra metadata cannot reuse a fixed key. A "source" or "result"
        // entry throws a RuntimeException, which EchoTracker.sendUserAction logs.
        for (Map.Entry entry : this.additionalMetaData.entrySet()) {
            if (params.containsKey(entry.getKey())) {
                throw new RuntimeException(new StringBuilder("duplicate key exists: ").append((String) entry.getKey()).toString());
            }
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    @Override
    public final int hashCode() {
        // Combines all fields with the factor 31, passing the two int codes through
        // EnumOrdinals.ordinal, so equal events hash alike.
        return this.personalisation.hashCode() + ((this.additionalMetaData.hashCode() + (((EnumOrdinals.ordinal(this.campaignId) + (EnumOrdinals.ordinal(this.eventType) * 31)) * 31 + this.creation.hashCode()) * 31 + this.url.hashCode()) * 31) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("UserActionEvent(eventType=");
        // Unlike equals, which compares the raw ints, this passes eventType and campaignId through
        // helper calls before appending them.
        builder.append(com.google.android.exoplayer2.trackselection.g_2.j(this.eventType));
        builder.append(", campaignId=");
        builder.append(EnumMappings.getEventTypeKey(this.campaignId));
        builder.append(", creation=");
        builder.append(this.creation);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", additionalMetaData=");
        builder.append(this.additionalMetaData);
        builder.append(", personalisation=");
        return StringBuilders.appendAndBuild(builder, this.personalisation, ')');
    }

    @Override
    public final boolean equals(Object other) {
        // Checks the int codes first, then the strings and the metadata map with null-safe
        // equality.
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserActionEvent)) {
            return false;
        }
        UserActionEvent o = (UserActionEvent) other;
        if (this.eventType != o.eventType) {
            return false;
        }
        if (this.campaignId != o.campaignId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.creation, o.creation)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, o.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.additionalMetaData, o.additionalMetaData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.personalisation, o.personalisation)) {
            return false;
        }
        return true;
    }
}
