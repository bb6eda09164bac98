/*
 * Translates between names, integer ids and display strings for several unrelated lookup tables,
 * and also acts as a player event listener. Each table is a self-contained static method built
 * from a switch or an if-else chain. No state is shared, so the methods may be called in any
 * order. Producer names map to ids 1 to 130, and getCategoryIndex accepts that same range, so a
 * producer id can be passed straight on to get an index. Input with no match ends differently per
 * method: an IllegalArgumentException, a NullPointerException, or the literal string "null".
 */
package analytics;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.ServiceConfigurationError;

import logging.Logger;

import kotlinx.coroutines.internal.MainDispatcherFactory;

import kotlinx.coroutines.android.AndroidDispatcherFactory;

import enums.IntEnums;

/**
 * Holds no instance fields, so a single object can receive events from any number of sources; the
 * class is final and cannot be subclassed.
 */
public final class EnumMappings implements EventListener {

    /**
     * Shared instance; processEvent is the only instance method here, and the static lookups
     * neither read nor need this object.
     */
    public static final EnumMappings INSTANCE = new EnumMappings();

    /**
     * Resolves a producer name by testing it against each known name in turn with case-sensitive
     * String.equals, so lookup cost grows with how far down the chain the name sits. Ids run from
     * 1 to 130 in chain order: "UNDEFINED" gives 1, "ACCOUNT" gives 3 and "YORUBA" gives 130,
     * while "account", or "ACCOUNT" with a trailing space, matches nothing and throws.
     */
    public static int getProducerId(final String name) {
        // A null name fails here with a NullPointerException carrying "Name is null", before any
        // equals call is made on it.
        Objects.requireNonNull(name, "Name is null");
        // Matching is on the whole string, so "BBC" does not match "BBC_ONE", and a shorter name
        // earlier in the chain never captures a longer one.
        if (name.equals("UNDEFINED")) {
            return 1;
        } else if (name.equals("ACADEMY")) {
            return 2;
        } else if (name.equals("ACCOUNT")) {
            return 3;
        } else if (name.equals("AFAAN_OROMOO")) {
            return 4;
        } else if (name.equals("AFRIQUE")) {
            return 5;
        } else if (name.equals("AMHARIC")) {
            return 6;
        } else if (name.equals("ARABIC")) {
            return 7;
        } else if (name.equals("AUDIENCE_SERVICES")) {
            return 8;
        } else if (name.equals("AZERI")) {
            return 9;
        } else if (name.equals("BBC")) {
            return 10;
        } else if (name.equals("BBC_ALBA")) {
            return 11;
        } else if (name.equals("BBC_ARCHIVE")) {
            return 12;
        } else if (name.equals("BBC_ARTS")) {
            return 13;
        } else if (name.equals("BBC_ASIAN_NETWORK")) {
            return 14;
        } else if (name.equals("BBC_FOOD")) {
            return 15;
        } else if (name.equals("BBC_FOUR")) {
            return 16;
        } else if (name.equals("BBC_HD")) {
            return 17;
        } else if (name.equals("BBC_MUSIC")) {
            return 18;
        } else if (name.equals("BBC_NEWS_CHANNEL")) {
            return 19;
        } else if (name.equals("BBC_ONE")) {
            return 20;
        } else if (name.equals("BBC_PARLIAMENT_CHANNEL")) {
            return 21;
        } else if (name.equals("BBC_RADIO")) {
            return 22;
        } else if (name.equals("BBC_RADIO_1")) {
            return 23;
        } else if (name.equals("BBC_RADIO_1XTRA")) {
            return 24;
        } else if (name.equals("BBC_RADIO_2")) {
            return 25;
        } else if (name.equals("BBC_RADIO_3")) {
            return 26;
        } else if (name.equals("BBC_RADIO_4")) {
            return 27;
        } else if (name.equals("BBC_RADIO_4_EXTRA")) {
            return 28;
        } else if (name.equals("BBC_RADIO_5_LIVE")) {
            return 29;
        } else if (name.equals("BBC_RADIO_6_MUSIC")) {
            return 30;
        } else if (name.equals("BBC_SCOTLAND")) {
            return 31;
        } else if (name.equals("BBC_SEND")) {
            return 32;
        } else if (name.equals("BBC_STUDIOS")) {
            return 33;
        } else if (name.equals("BBC_THREE")) {
            return 34;
        } else if (name.equals("BBC_TWO")) {
            return 35;
        } else if (name.equals("BBC_WORLD_NEWS")) {
            return 36;
        } else if (name.equals("BENGALI")) {
            return 37;
        } else if (name.equals("BITESIZE")) {
            return 38;
        } else if (name.equals("BRASIL")) {
            return 39;
        } else if (name.equals("BRITBOX")) {
            return 40;
        } else if (name.equals("BURMESE")) {
            return 41;
        } else if (name.equals("CBBC")) {
            return 42;
        } else if (name.equals("CBEEBIES")) {
            return 43;
        } else if (name.equals("CHINESE")) {
            return 44;
        } else if (name.equals("ENGLISH_REGIONS")) {
            return 45;
        } else if (name.equals("GAHUZA")) {
            return 46;
        } else if (name.equals("GATEWAY")) {
            return 47;
        } else if (name.equals("GNL_AUTOS")) {
            return 48;
        } else if (name.equals("GNL_CAPITAL")) {
            return 49;
        } else if (name.equals("GNL_CULTURE")) {
            return 50;
        } else if (name.equals("GNL_EARTH")) {
            return 51;
        } else if (name.equals("GNL_FUTURE")) {
            return 52;
        } else if (name.equals("GNL_HOMEPAGE")) {
            return 53;
        } else if (name.equals("GNL_STORYWORKS")) {
            return 54;
        } else if (name.equals("GNL_TRAVEL")) {
            return 55;
        } else if (name.equals("GUJARATI")) {
            return 56;
        } else if (name.equals("HAUSA")) {
            return 57;
        } else if (name.equals("HINDI")) {
            return 58;
        } else if (name.equals("IGBO")) {
            return 59;
        } else if (name.equals("INDONESIAN")) {
            return 60;
        } else if (name.equals("IPLAYER")) {
            return 61;
        } else if (name.equals("JAPANESE")) {
            return 62;
        } else if (name.equals("KOREAN")) {
            return 63;
        } else if (name.equals("KYRGYZ")) {
            return 64;
        } else if (name.equals("MARATHI")) {
            return 65;
        } else if (name.equals("MEDIA_ACTION")) {
            return 66;
        } else if (name.equals("MONITORING")) {
            return 67;
        } else if (name.equals("MUNDO")) {
            return 68;
        } else if (name.equals("NEPALI")) {
            return 69;
        } else if (name.equals("NEWS")) {
            return 70;
        } else if (name.equals("NEWS_ENGLISH_REGIONS")) {
            return 71;
        } else if (name.equals("NEWS_NORTHERN_IRELAND")) {
            return 72;
        } else if (name.equals("NEWS_LABS")) {
            return 73;
        } else if (name.equals("NEWS_SCOTLAND")) {
            return 74;
        } else if (name.equals("NEWS_WALES")) {
            return 75;
        } else if (name.equals("NEWSROUND")) {
            return 76;
        } else if (name.equals("NORTHERN_IRELAND")) {
            return 77;
        } else if (name.equals("OTHER")) {
            return 78;
        } else if (name.equals("OWN_IT")) {
            return 79;
        } else if (name.equals("PASHTO")) {
            return 80;
        } else if (name.equals("PARTICIPATION")) {
            return 81;
        } else if (name.equals("PERSIAN")) {
            return 82;
        } else if (name.equals("PIDGIN")) {
            return 83;
        } else if (name.equals("PROGRAMMES")) {
            return 84;
        } else if (name.equals("PS_HOMEPAGE")) {
            return 85;
        } else if (name.equals("PUNJABI")) {
            return 86;
        } else if (name.equals("RD")) {
            return 87;
        } else if (name.equals("RECEPTION")) {
            return 88;
        } else if (name.equals("REEL")) {
            return 89;
        } else if (name.equals("RUSSIAN")) {
            return 90;
        } else if (name.equals("S4C")) {
            return 91;
        } else if (name.equals("SCHOOL_RADIO")) {
            return 92;
        } else if (name.equals("SCHOOL_REPORT")) {
            return 93;
        } else if (name.equals("SCOTLAND")) {
            return 94;
        } else if (name.equals("SEARCH")) {
            return 95;
        } else if (name.equals("SERBIAN")) {
            return 96;
        } else if (name.equals("SINHALA")) {
            return 97;
        } else if (name.equals("SOMALI")) {
            return 98;
        } else if (name.equals("SOUNDS")) {
            return 99;
        } else if (name.equals("SPORT")) {
            return 100;
        } else if (name.equals("SPORT_ENGLISH_REGIONS")) {
            return 101;
        } else if (name.equals("SPORT_NORTHERN_IRELAND")) {
            return 102;
        } else if (name.equals("SPORT_SCOTLAND")) {
            return 103;
        } else if (name.equals("SPORT_WALES")) {
            return 104;
        } else if (name.equals("SWAHILI")) {
            return 105;
        } else if (name.equals("TAMIL")) {
            return 106;
        } else if (name.equals("TASTER")) {
            return 107;
        } else if (name.equals("TEACH")) {
            return 108;
        } else if (name.equals("TELUGU")) {
            return 109;
        } else if (name.equals("THAI")) {
            return 110;
        } else if (name.equals("TIGRINYA")) {
            return 111;
        } else if (name.equals("TURKISH")) {
            return 112;
        } else if (name.equals("TV_CERTIFICATION")) {
            return 113;
        } else if (name.equals("UK_CHINA")) {
            return 114;
        } else if (name.equals("UKRAINIAN")) {
            return 115;
        } else if (name.equals("URDU")) {
            return 116;
        } else if (name.equals("UZBEK")) {
            return 117;
        } else if (name.equals("VIETNAMESE")) {
            return 118;
        } else if (name.equals("VOICE")) {
            return 119;
        } else if (name.equals("VOICE_FIRST_FORMATS")) {
            return 120;
        } else if (name.equals("VOLT")) {
            return 121;
        } else if (name.equals("WALES")) {
            return 122;
        } else if (name.equals("WEATHER")) {
            return 123;
        } else if (name.equals("WEATHER_WATCHERS")) {
            return 124;
        } else if (name.equals("WORLD_NEWS_PROGRAMMES")) {
            return 125;
        } else if (name.equals("WORLD_SERVICE_ENGLISH")) {
            return 126;
        } else if (name.equals("WORKLIFE")) {
            return 127;
        } else if (name.equals("WS_LEARNING_ENGLISH")) {
            return 128;
        } else if (name.equals("WS_PARTNERS_B2B")) {
            return 129;
        } else if (name.equals("YORUBA")) {
            return 130;
        }
        // Reached only when no branch matched; the message is a fixed producer-type prefix with
        // the rejected name appended, so "FOO" yields a message ending in ".FOO".
        throw new IllegalArgumentException(
                "No enum constant uk.co.bbc.echo.enumerations.Producer.".concat(name));
    }

    /**
     * Maps an event type id from 1 to 7 to its lowercase name, for example 4 to "navigation";
     * getEventTypeKey returns the uppercase form for the same ids.
     */
    public static String getEventTypeName(final int id) {
        switch (id) {
            case 1:
                return "application";
            case 2:
                return "error";
            case 3:
                return "search";
            case 4:
                return "navigation";
            case 5:
                return "page";
            case 6:
                return "settings";
            case 7:
                return "player";
            default:
                // Throwing a null reference makes the JVM raise a NullPointerException, so any id
                // outside 1 to 7, including 0 or a negative value, ends the call with that
                // exception and no message.
                throw null;
        }
    }

    /**
     * Yields exactly one provider, a new AndroidDispatcherFactory on each call.
     */
    public static Iterator loadServiceProviders() {
        // Any Throwable raised while building the provider, including an Error such as a failure
        // to load the factory class, is wrapped in ServiceConfigurationError with its message
        // copied and the original kept as cause; this is the error type java.util.ServiceLoader
        // reports for provider failures.
        try {
            // The list from Arrays.asList is fixed-size, so remove on the returned iterator throws
            // UnsupportedOperationException; a fresh array and factory are built on every call, so
            // two callers never share a factory.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Uppercase counterpart of getEventTypeName over the same ids 1 to 7, for example 7 to
     * "PLAYER", but it handles an unknown id differently.
     */
    public static String getEventTypeKey(final int id) {
        switch (id) {
            case 1:
                return "APPLICATION";
            case 2:
                return "ERROR";
            case 3:
                return "SEARCH";
            case 4:
                return "NAVIGATION";
            case 5:
                return "PAGE";
            case 6:
                return "SETTINGS";
            case 7:
                return "PLAYER";
            default:
                // Unknown ids yield the four-character string "null", not a null reference, so a
                // null check cannot detect a miss; an id of 0 returns "null" here where
                // getEventTypeName would throw.
                return "null";
        }
    }

    /**
     * Names load stages for ids 1 to 6, from "INITIALIZE" at 1 to "FINISHED" at 6, and returns the
     * same "null" string for any other id.
     */
    public static String getLoadStageName(final int id) {
        switch (id) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }

    /**
     * Names constraint kinds for ids 1 to 8; "UNKNOWN" at id 1 is a real entry, distinct from the
     * "null" string returned for ids outside the range such as 0 or 9.
     */
    public static String getConstraintName(final int id) {
        switch (id) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                return "null";
        }
    }

    /**
     * Returns the display name of one of 21 categories by id, for example 12 to "Home & Garden";
     * the names contain spaces, ampersands and a comma, so they suit display text rather than
     * keys.
     */
    public static String getCategoryName(final int id) {
        switch (id) {
            case 1:
                return "Animals & Pet Supplies";
            case 2:
                return "Apparel & Accessories";
            case 3:
                return "Arts & Entertainment";
            case 4:
                return "Baby & Toddler";
            case 5:
                return "Business & Industrial";
            case 6:
                return "Cameras & Optics";
            case 7:
                return "Electronics";
            case 8:
                return "Food, Beverages & Tobacco";
            case 9:
                return "Furniture";
            case 10:
                return "Hardware";
            case 11:
                return "Health & Beauty";
            case 12:
                return "Home & Garden";
            case 13:
                return "Luggage & Bags";
            case 14:
                return "Mature";
            case 15:
                return "Media";
            case 16:
                return "Office Supplies";
            case 17:
                return "Religious & Ceremonial";
            case 18:
                return "Software";
            case 19:
                return "Sporting Goods";
            case 20:
                return "Toys & Games";
            case 21:
                return "Vehicles & Parts";
            default:
                // As in getEventTypeName, throw null raises a NullPointerException for any id
                // outside 1 to 21.
                throw null;
        }
    }

    /**
     * Maps an id from 1 to 130, the same range getProducerId returns, to an index between 0 and
     * 131. The mapping is neither ordered nor contiguous: many ids shift down by a small amount,
     * but some jump to the top of the range. Trace "ACADEMY": getProducerId gives 2, and 2 maps
     * here to 125, while "ACCOUNT" gives 3, which maps to 1.
     */
    public static int getCategoryIndex(final int id) {
        switch (id) {
            // The first entries show the pattern: low indices follow id order, with diverted ids
            // skipped, so id 1 takes 0, id 2 goes to 125, and id 3 takes 1.
            case 1: return 0;
            case 2: return 125;
            case 3: return 1;
            case 4: return 2;
            case 5: return 3;
            case 6: return 4;
            case 7: return 5;
            case 8: return 116;
            case 9: return 6;
            case 10: return 7;
            case 11: return 8;
            case 12: return 127;
            case 13: return 9;
            case 14: return 10;
            case 15: return 11;
            case 16: return 12;
            case 17: return 13;
            case 18: return 14;
            case 19: return 15;
            case 20: return 16;
            case 21: return 17;
            case 22: return 18;
            case 23: return 19;
            case 24: return 20;
            case 25: return 21;
            case 26: return 22;
            case 27: return 23;
            case 28: return 24;
            case 29: return 25;
            case 30: return 26;
            case 31: return 120;
            case 32: return 121;
            case 33: return 128;
            case 34: return 28;
            case 35: return 29;
            case 36: return 30;
            case 37: return 31;
            case 38: return 32;
            case 39: return 33;
            case 40: return 34;
            case 41: return 35;
            case 42: return 36;
            case 43: return 37;
            case 44: return 38;
            case 45: return 39;
            case 46: return 40;
            case 47: return 41;
            case 48: return 42;
            case 49: return 43;
            case 50: return 44;
            case 51: return 45;
            case 52: return 46;
            case 53: return 47;
            case 54: return 48;
            case 55: return 49;
            case 56: return 50;
            case 57: return 51;
            case 58: return 52;
            case 59: return 53;
            case 60: return 54;
            case 61: return 55;
            case 62: return 56;
            case 63: return 57;
            case 64: return 58;
            case 65: return 59;
            case 66: return 60;
            case 67: return 61;
            case 68: return 62;
            case 69: return 63;
            case 70: return 64;
            case 71: return 108;
            case 72: return 114;
            case 73: return 129;
            case 74: return 110;
            case 75: return 112;
            case 76: return 65;
            case 77: return 66;
            case 78: return 67;
            case 79: return 118;
            case 80: return 68;
            case 81: return 130;
            case 82: return 69;
            case 83: return 70;
            case 84: return 71;
            case 85: return 72;
            case 86: return 73;
            case 87: return 126;
            case 88: return 124;
            case 89: return 74;
            case 90: return 75;
            case 91: return 76;
            case 92: return 77;
            case 93: return 78;
            case 94: return 79;
            case 95: return 80;
            case 96: return 81;
            case 97: return 82;
            case 98: return 83;
            case 99: return 84;
            case 100: return 85;
            case 101: return 109;
            case 102: return 115;
            case 103: return 111;
            case 104: return 113;
            case 105: return 86;
            case 106: return 87;
            case 107: return 88;
            case 108: return 119;
            case 109: return 89;
            case 110: return 90;
            case 111: return 91;
            case 112: return 92;
            case 113: return 131;
            case 114: return 93;
            case 115: return 94;
            case 116: return 95;
            case 117: return 96;
            case 118: return 97;
            case 119: return 98;
            case 120: return 99;
            case 121: return 122;
            case 122: return 100;
            case 123: return 101;
            case 124: return 102;
            case 125: return 117;
            case 126: return 103;
            case 127: return 104;
            case 128: return 105;
            case 129: return 106;
            case 130: return 107;
            default:
                // Ids outside 1 to 130, such as 0 or 131, end with a NullPointerException from
                // throw null rather than a fallback index.
                throw null;
        }
    }

    /**
     * Returns whatever IntEnums.values produces for 21, which is the same count as the ids
     * getCategoryName accepts.
     */
    public static int[] getAllIds() {
        return IntEnums.values(21);
    }

    /**
     * Starts a new builder holding first and then second; a null argument is appended as the text
     * "null". The returned builder can be passed to buildString to finish it.
     */
    public static StringBuilder concatToBuilder(final String first, final String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Appends to the caller's builder, not a copy, so the builder keeps the added text after
     * return and a second call appends it again. Example: concatToBuilder("a", "b") and then
     * buildString(builder, 7, "c") returns "ab7c" and leaves the builder holding "ab7c".
     */
    public static String buildString(final StringBuilder builder, final int id, final String text) {
        // The int is appended as decimal digits, so an id of -5 adds "-5".
        builder.append(id);
        builder.append(text);
        // toString returns a snapshot, so later appends to the builder do not change the string
        // already returned.
        return builder.toString();
    }

    @Override
    public void processEvent(final Event event) {
        // Every event delivered to this listener is logged as an error, whatever its type; the
        // concatenation uses the event's toString, or the text "null" for a null event.
        Logger.instance.error("EventEmitter error: " + event);
    }
}
