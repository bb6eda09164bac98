/*
 * Static helpers shared across the app, plus one instance that Glide can use both to write
 * ByteBuffers to cache files and to turn SVGs into PictureDrawables. The static fields
 * debugEnabled, debugThrows and logLevel are read by the reporting methods to decide whether a
 * problem is ignored, logged under the ECHO tag, or thrown. The systemProp overloads share one
 * reader that returns null for an unset or unreadable property, then parse and range-check the
 * value or fall back to the caller's default. Other helpers convert kotlinx coroutine completion
 * states, search and tag views, load images, and log analytics events.
 */
package app.util2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.caverock.androidsvg.SVG;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import app.util.AppPreferences;

import io.branch.referral.util.BranchEvent;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.collections.builders.SetBuilder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.CharsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import enums.EnumOrdinals;

import text.StringReplacer;

/**
 * Both Glide interfaces are met by instance methods (encode writes a ByteBuffer, transcode renders
 * an SVG); every other member is static and needs no instance.
 */
public class AppUtils implements Encoder, ResourceTranscoder {
    /**
     * When false, reportError, logDebugException, throwIfDebug and logAtLevel all return without
     * doing anything; debugThrows only matters while this is true.
     */
    public static boolean debugEnabled;
    public static boolean debugThrows;
    /**
     * logAtLevel compares message levels against EnumOrdinals.ordinal of this value.
     */
    public static int logLevel = 3;
    public static final int[] FONT_FAMILY = {com.quarator.tve.R.attr.fontProviderAuthority, com.quarator.tve.R.attr.fontProviderCerts,
            com.quarator.tve.R.attr.fontProviderFetchStrategy, com.quarator.tve.R.attr.fontProviderFetchTimeout,
            com.quarator.tve.R.attr.fontProviderPackage, com.quarator.tve.R.attr.fontProviderQuery,
            com.quarator.tve.R.attr.fontProviderSystemFontFamily};
    public static final int[] FONT_FAMILY_FONT = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, com.quarator.tve.R.attr.font,
            com.quarator.tve.R.attr.fontStyle, com.quarator.tve.R.attr.fontVariationSettings, com.quarator.tve.R.attr.fontWeight,
            com.quarator.tve.R.attr.ttcIndex};
    public static final int[] GRADIENT_COLOR = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY};
    public static final int[] GRADIENT_COLOR_ITEM = {android.R.attr.color, android.R.attr.offset};
    public static boolean[] flags = new boolean[3];

    /**
     * Turns a coroutine state back into a result: a CompletedExceptionally becomes a Kotlin Result
     * failure carrying its cause, and any other state is returned unchanged; toState does the
     * reverse.
     */
    public static final Object recoverResult(Object state) {
        return state instanceof CompletedExceptionally ? ResultKt.createFailure(((CompletedExceptionally) state).cause) : state;
    }

    /**
     * With debugThrows set this throws before anything is logged, so the message reaches the
     * caller as an IllegalArgumentException prefixed "ECHO: " rather than the log.
     */
    public static void reportError(String message) {
        if (debugEnabled) {
            if (debugThrows) {
                throw new IllegalArgumentException("ECHO: " + message);
            }
            Log.e("ECHO", message);
        }
    }

    /**
     * Rethrows the same exception object when debugThrows is set; otherwise the whole stack trace
     * is rendered into one string so it appears as a single log entry.
     */
    public static void logDebugException(RuntimeException exception) {
        if (!debugEnabled) {
            return;
        }
        if (debugThrows) {
            throw exception;
        }
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        Log.e("ECHO", writer.toString());
    }

    /**
     * Unlike reportError, this ignores debugThrows and throws whenever debugging is enabled.
     */
    public static void throwIfDebug(String message) {
        if (debugEnabled) {
            throw new RuntimeException("ECHO: " + message);
        }
    }

    public static void logStartTaskRequest(String url, String path, boolean force) {
        // The %B conversion prints the force flag as TRUE or FALSE.
        logServiceNotConnected("request start the task([%s], [%s], [%B]) in the download service", url, path, force);
    }

    /**
     * Returns defaultValue untouched when the property is unset, and the default itself is never
     * range-checked. A set value must be an optional sign followed by decimal digits that fit in a
     * long, and the result must lie in minValue..maxValue; otherwise an IllegalStateException is
     * thrown.
     */
    public static final long systemProp(String propertyName, long defaultValue, long minValue, long maxValue) {
        String value = systemProp(propertyName);
        if (value != null) {
            CharsKt.checkRadix(10);
            int length = value.length();
            Long parsed;
            // "break invalid" falls through to parsed = null, while "break parse" skips that
            // assignment and keeps the parsed value.
            parse: {
                invalid: {
                    if (length != 0) {
                        char firstChar = value.charAt(0);
                        // Digits are summed as a negative number, so a positive value may reach
                        // only -Long.MAX_VALUE, while a leading '-' lowers the limit to
                        // Long.MIN_VALUE. Thus "-9223372036854775808" parses, but
                        // "9223372036854775808" is rejected.
                        long limit = -9223372036854775807L;
                        boolean negative;
                        int index;
                        // Any first character below '0' is treated as a sign: a lone sign or a
                        // character other than '-' or '+' is invalid. A first character above '9'
                        // reaches the digit loop and is rejected there.
                        if (firstChar < '0') {
                            if (length == 1) {
                                break invalid;
                            }
                            if (firstChar == '-') {
                                limit = Long.MIN_VALUE;
                                negative = true;
                            } else {
                                if (firstChar != '+') {
                                    break invalid;
                                }
                                negative = false;
                            }
                            index = 1;
                        } else {
                            negative = false;
                            index = 0;
                        }
                        // digits are accumulated as a negative number so Long.MIN_VALUE fits
                        long result = 0L;
                        // A coarse first threshold: once the running total drops below it, it is
                        // replaced once by limit / 10 and checked exactly. After that replacement,
                        // dropping below it again ends parsing as overflow.
                        long limitBeforeMultiply = -256204778801521550L;
                        while (true) {
                            // For "12" the total goes 0, -1, -12, and the missing minus sign turns
                            // it into 12.
                            if (index >= length) {
                                if (negative) {
                                    parsed = result;
                                    break parse;
                                }
                                parsed = -result;
                                break parse;
                            }
                            int digit = Character.digit((int) value.charAt(index), 10);
                            if (digit < 0) {
                                break;
                            }
                            if (result < limitBeforeMultiply) {
                                if (limitBeforeMultiply != -256204778801521550L) {
                                    break;
                                }
                                limitBeforeMultiply = limit / 10;
                                if (result < limitBeforeMultiply) {
                                    break;
                                }
                            }
                            long multiplied = result * 10;
                            long digitValue = digit;
                            // result * 10 - digit would fall below the limit, so the value
                            // overflows a long and the input is rejected.
                            if (multiplied < limit + digitValue) {
                                break;
                            }
                            result = multiplied - digitValue;
                            index++;
                        }
                    }
                }
                parsed = null;
            }
            if (parsed == null) {
                String message = "System property '" + propertyName + "' has unrecognized value '" + value + "'";
                throw new IllegalStateException(message);
            }
            defaultValue = parsed;
            // The parsed value replaces the default, so only values that really came from the
            // property are compared with the bounds.
            if (defaultValue < minValue || defaultValue > maxValue) {
                StringBuilder builder = new StringBuilder();
                builder.append("System property '");
                builder.append(propertyName);
                builder.append("' should be in range ");
                builder.append(minValue);
                com.google.android.exoplayer2.trackselection.g_2.h(builder, "..", maxValue, ", but is '");
                String message = builder.append(defaultValue).append('\'').toString();
                throw new IllegalStateException(message);
            }
        }
        return defaultValue;
    }

    /**
     * Yields null both when the property is absent and when a SecurityException blocks reading it;
     * every overload treats null as "use the default".
     */
    public static final String systemProp(String propertyName) {
        String value = null;
        try {
            value = System.getProperty(propertyName);
        } catch (SecurityException e) {
            // reading the property is not permitted; treat it as unset
        }
        return value;
    }

    /**
     * Turns a Result into a coroutine state: a failure becomes CompletedExceptionally with its
     * exception, a success with a cancellation callback is wrapped in CompletedWithCancellation,
     * and a plain success passes through as is.
     */
    public static final Object toState(Object result, Function1 onCancellation) {
        Throwable exception = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (exception == null) {
            if (onCancellation != null) {
                result = new CompletedWithCancellation(result, onCancellation);
            }
        } else {
            result = new CompletedExceptionally(exception, false);
        }
        return result;
    }

    /**
     * A count of 3 appends "?,?,?"; zero or a negative count appends nothing.
     */
    public static final void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append("?");
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }

    /**
     * Only a kotlin SetBuilder is accepted; any other Set fails the cast with ClassCastException.
     */
    public static final Set build(Set set) {
        // Freezes the builder in place (its backing map becomes read-only) and returns the same
        // object rather than a copy.
        return ((SetBuilder) set).build();
    }

    /**
     * Appends a short name and identity hash such as "Foo{1b6d3586"; the opening brace is left
     * unclosed here.
     */
    public static void appendShortClassTag(Object object, StringBuilder builder) {
        if (object == null) {
            builder.append("null");
        } else {
            String simpleName = object.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the name after the last dot of the
            // full class name is used instead, e.g. "Outer$1" from "pkg.Outer$1".
            if (simpleName.length() <= 0) {
                simpleName = object.getClass().getName();
                int lastDot = simpleName.lastIndexOf('.');
                if (lastDot > 0) {
                    lastDot++;
                    simpleName = simpleName.substring(lastDot);
                }
            }
            builder.append(simpleName);
            builder.append('{');
            builder.append(Integer.toHexString(System.identityHashCode(object)));
        }
    }

    /**
     * Searches only the direct children's subtrees, never the view itself, and the first child in
     * index order with a match wins. A view that is not a ViewGroup yields null.
     */
    public static View findViewInChildren(View view, int id) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The same search under the name the view-binding code uses. */
    public static View findChildViewById(View view, int id) {
        return findViewInChildren(view, id);
    }

    public static Job launch(CoroutineScope scope, Function2 block) {
        // Starts right away under the scope's own context; the returned Job lets the caller cancel
        // it.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    public static final void loadImage(ImageView imageView, String url) {
        // URLs ending in .svg are requested as PictureDrawable so the SVG transcoder applies.
        // Other URLs load as ordinary drawables.
        if (StringReplacer.endsWith(url, ".svg")) {
            Glide.with(imageView.getContext()).as(PictureDrawable.class).load(url).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    public static void logAtLevel(int level, String message) {
        if (debugEnabled) {
            // The message is logged first, and a level of 3 then also throws if debugThrows is
            // set.
            if (level - 1 >= EnumOrdinals.ordinal(logLevel)) {
                Log.e("ECHO", message);
                if (debugThrows && level == 3) {
                    throw new RuntimeException("ECHO: " + message);
                }
            }
        }
    }

    /**
     * A type of 1 logs a LOGIN event and 2 a Video_Play event; any other value throws
     * NoWhenBranchMatchedException before anything is logged.
     */
    public static final void trackEvent(Context context, int type) {
        int typeIndex = type - 1;
        BranchEvent event;
        if (typeIndex != 0) {
            if (typeIndex != 1) {
                throw new NoWhenBranchMatchedException();
            }
            event = new BranchEvent("Video_Play");
            event.setDescription("User played video");
        } else {
            event = new BranchEvent("LOGIN");
            event.setDescription("User logged in");
        }
        // The user id is attached only when a saved token exists and its JWT subject is non-empty;
        // otherwise the event is sent without it.
        String token = AppPreferences.getToken();
        if (token != null && token.length() != 0) {
            String savedToken = AppPreferences.getToken();
            kotlin.jvm.internal.Intrinsics.checkNotNull(savedToken);
            com.auth0.android.jwt.JWT jwt = new com.auth0.android.jwt.JWT(savedToken);
            String subject = jwt.getSubject();
            if (subject != null && subject.length() != 0) {
                String userId = jwt.getSubject();
                event.addCustomDataProperty("id", userId);
            }
        }
        // Standard and custom events go to different endpoints; the deep-link SDK picks the one.
        event.logEvent(context);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Object svg = toTranscode.get();
        Picture picture = ((SVG) svg).renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        return new SimpleResource<>(drawable);
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        ByteBuffer buffer = (ByteBuffer) data;
        boolean success;
        try {
            ByteBufferUtil.toFile(buffer, file);
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
            success = false;
        }
        return success;
    }

    public static void setLifecycleOwner(View view, LifecycleOwner owner) {
        // Stores the owner as a view tag under the view-tree lifecycle-owner id; setting again
        // with the same id replaces the earlier owner.
        view.setTag(com.quarator.tve.R.id.view_tree_lifecycle_owner, owner);
    }

    public static void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        view.setTag(com.quarator.tve.R.id.view_tree_view_model_store_owner, owner);
    }

    /**
     * Returns an immutable one-element set; a null element is accepted.
     */
    public static final Set setOf(Object element) {
        return Collections.singleton(element);
    }

    public static final boolean systemProp(String propertyName, boolean defaultValue) {
        String value = systemProp(propertyName);
        // A set value counts as true only if it equals "true" ignoring case; "yes" or "1" give
        // false, not the default.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    // mask bit 4 takes the default minimum, bit 8 the default maximum
    public static int systemPropWithDefaults(String propertyName, int defaultValue, int minValue, int maxValue, int mask) {
        // For example, a mask of 12 widens the range to 1..Integer.MAX_VALUE. With int bounds the
        // parsed value always fits an int, so the cast cannot truncate it.
        return (int) systemProp(propertyName, defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static long systemProp(String propertyName, long defaultValue) {
        // A property set to zero or a negative number throws, because the lower bound is 1.
        return systemProp(propertyName, defaultValue, 1L, Long.MAX_VALUE);
    }

    public static CompletableJob createJob() {
        // The job has no parent, so it is a root job and cancelling it affects nothing else.
        return JobKt.Job((Job) null);
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static Object checkNotNull(Object argument) {
        // Fails with a NullPointerException carrying this message, otherwise returns the argument
        // so the call can sit inside an expression.
        Objects.requireNonNull(argument, "Argument must not be null");
        return argument;
    }

    public static final boolean containsFlags(int value, int flags) {
        // True only when every bit of flags is set in value; for value 0b110 and flags 0b010 it is
        // true, and flags of 0 always match.
        return (value & flags) == flags;
    }

    public static boolean equal(Object first, Object second) {
        // Null-safe equality: two nulls are equal, and one null against a non-null value is not.
        return first == second || first != null && first.equals(second);
    }

    public static boolean isNullOrEmpty(String value) {
        // A string of spaces is not empty here; nullIfBlank trims before testing.
        return value == null || value.equals("");
    }

    public static void logServiceNotConnected(String message, Object... args) {
        // The suffix is joined to the message before formatting, so the args fill only the
        // caller's own placeholders.
        Log.w("AppUtils", String.format(message
                + ", but the download service isn't connected yet.\nYou can use FileDownloader#isServiceConnected() to check whether the service has been connected, \nbesides you can use following functions easier to control your code invoke after the service has been connected: \n1. FileDownloader#bindService(Runnable)\n2. FileDownloader#insureServiceBind()\n3. FileDownloader#insureServiceBindAsync()",
                args));
    }

    /**
     * Whitespace-only input becomes null, while any other string is returned untrimmed.
     */
    public static String nullIfBlank(String value) {
        if (value != null && !value.trim().isEmpty()) {
            return value;
        }
        return null;
    }

    public static boolean permitsRequestBody(String method) {
        // The comparison is case-sensitive, so "get" is treated as allowing a body, and a null
        // method throws NullPointerException.
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
