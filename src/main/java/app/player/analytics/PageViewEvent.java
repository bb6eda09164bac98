/*
 * Immutable value object describing one page view. toMap flattens it into a string map made of
 * fixed app keys, the account category as custom_var_1, and then the caller's extra metadata.
 * equals, hashCode and toString cover all six fields.
 */
package app.player.analytics;

import android.support.v4.media.session.d_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import enums.EnumOrdinals;

public final class PageViewEvent {
    public final String page;
    public final String language;
    public final int contentType;
    public final String appVersion;
    public final int accountCategory;
    /**
     * Holds the caller's map object itself. Later changes to it, such as to EchoTracker's shared
     * default map, show up in toMap, equals and hashCode.
     */
    public final HashMap<String, String> additionalMetaData;

    public PageViewEvent(String page, String language, int contentType, String appVersion, int accountCategory, HashMap dimensions) {
        Intrinsics.checkNotNullParameter(page, "page");
        d_2.e(contentType, "contentType");
        d_2.e(accountCategory, "accountCategory");
        Intrinsics.checkNotNullParameter(dimensions, "additionalMetaData");
        this.page = page;
        this.language = language;
        this.contentType = contentType;
        this.appVersion = appVersion;
        this.accountCategory = accountCategory;
        this.additionalMetaData = dimensions;
    }

    public final HashMap<String, String> toMap() {
        HashMap params = new HashMap();
        params.put("page_title", this.page);
        params.put("app_type", "android");
        params.put("app_name", "exampleplayer");
        params.put("app_version", this.appVersion);
        String empty = "";
        String currentLanguage = this.language;
        // A null or empty language is sent as an empty string, so the key is always present.
        String languageValue = currentLanguage == null || currentLanguage.length() == 0 ? empty : currentLanguage;
        params.put("language", languageValue);
        // Integer codes are sent as decimal text, so content type 5 becomes "5".
        params.put("bbc_content_type", String.valueOf(this.contentType));
        int category = this.accountCategory;
        params.put("custom_var_1", String.valueOf(category));
        params.put("custom_var_2", "android");
        // Extra metadata may add keys but never overwrite the fixed ones. A "language" entry, for
        // instance, throws "duplicate key exists: language", and EchoTracker then logs the error
        // and drops the event.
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
        // Folds the fields together with the usual factor of 31. The int codes pass through
        // EnumOrdinals.ordinal and a null language counts as 0, so fields that are equal give
        // equal hashes.
        return this.additionalMetaData.hashCode() + ((EnumOrdinals.ordinal(this.accountCategory) + ((EnumOrdinals.ordinal(this.contentType) + ((this.page.hashCode() * 31 + (this.language == null ? 0 : this.language.hashCode())) * 31)) * 31 + this.appVersion.hashCode()) * 31) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("PageViewEvent(page=");
        builder.append(this.page);
        builder.append(", language=");
        builder.append(this.language);
        builder.append(", contentType=");
        builder.append(this.contentType);
        builder.append(", appVersion=");
        builder.append(this.appVersion);
        builder.append(", accountCategory=");
        builder.append(this.accountCategory);
        builder.append(", additionalMetaData=");
        builder.append(this.additionalMetaData);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public final boolean equals(Object other) {
        // Compares the fields one by one, using null-safe equality for the object fields and ==
        // for the int codes.
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageViewEvent)) {
            return false;
        }
        PageViewEvent o = (PageViewEvent) other;
        if (!Intrinsics.areEqual(this.page, o.page)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.language, o.language)) {
            return false;
        }
        if (this.contentType != o.contentType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appVersion, o.appVersion)) {
            return false;
        }
        if (this.accountCategory != o.accountCategory) {
            return false;
        }
        if (!Intrinsics.areEqual(this.additionalMetaData, o.additionalMetaData)) {
            return false;
        }
        return true;
    }
}
