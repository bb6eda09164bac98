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

import app.eventloop.AbstractCoroutine;
import app.eventloop.ActionClickListener;
import app.eventloop.CompletableJob;
import app.eventloop.CompletedExceptionally;
import app.eventloop.CompletedWithCancellation;
import app.eventloop.CopyFolder;
import app.eventloop.CopyableCheck;
import app.eventloop.CopyableFolder;
import app.eventloop.Database;
import app.eventloop.JobImpl;
import app.eventloop.Resource;
import app.eventloop.StandaloneCoroutine;

import builders.ListBuilder;
import builders.MapBuilder;
import builders.SetBuilder;

import bytebuffers.ByteBufferUtil;

import collections.ArraysKt;
import collections.CollectionsKt;

import common.CommonUtils;

import app.util.AppPreferences;
import config.GlideRequest;
import config.GlideRequests;

import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;
import coroutines.Interceptor;

import db.Keyword;
import db.ResultSetCache;

import drawable.DrawableResource;

import functional.Predicate;
import functional.Supplier;

import functions.Function1;
import functions.MyDownloadsAdapter;

import generator.Generator;
import generator.Output;
import generator.QueryBuilder;

import imageloading.ConnectionDelegate;
import imageloading.ImageLoader;
import imageloading.RequestBuilder;

import internal.ContextScope;
import internal.ThreadContexts;

import intrinsics.CoroutineSingletons;

import jvminternal.ObjectRef;

import kotlinbase.NoWhenBranchMatchedException;
import kotlinbase.Result;
import kotlinbase.Unit;

import load.Encoder;
import load.Options;

import meta.ColumnMeta;
import meta.QueryColumn;

import proxy.EntityProxy;

import query.QueryElement;
import query.WhereElement;

import resource.DownloadDialogFragment;

import room.TableInfo;

import scheduling.DefaultScheduler;

import solver.LinearSystem;
import solver.Ordinals;

import sqlite.SupportSQLiteDatabase;

import sqliteframework.FrameworkSQLiteDatabase;

import text.StringReplacer;

import support.CompareUtils;

import text.TypeNames;

import tracking.TrackingEvent;

import transcode.ResourceTranscoder;

import widgets.ConstraintAnchor;
import widgets.ConstraintWidget;
import widgets.ConstraintWidgetContainer;

import workmodel.WorkGenerationalId;
import workmodel.WorkSpec;

public class AppUtils implements Encoder, Generator, ResourceTranscoder {
    /**
     * When debugEnabled is false every report and log helper below does nothing. debugThrows only
     * matters while debugEnabled is true.
     */
    public static boolean debugEnabled;
    public static boolean debugThrows;
    public static int logLevel = 3;
    /**
     * Attribute arrays are read by position, so the order of entries fixes the index of each value
     * in the styled attributes. Reorder them only together with the code that reads them.
     */
    public static final int[] COLOR_STATE_LIST_ITEM = {android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar,
            com.quarator.tve.R.attr.alpha, com.quarator.tve.R.attr.lStar};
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
    public static final int[] MEDIA_ROUTE_BUTTON = {android.R.attr.minWidth, android.R.attr.minHeight,
            com.quarator.tve.R.attr.externalRouteEnabledDrawable, com.quarator.tve.R.attr.externalRouteEnabledDrawableStatic,
            com.quarator.tve.R.attr.mediaRouteButtonTint};
    public static final int[] CARD_VIEW = {android.R.attr.minWidth, android.R.attr.minHeight,
            com.quarator.tve.R.attr.cardBackgroundColor, com.quarator.tve.R.attr.cardCornerRadius,
            com.quarator.tve.R.attr.cardElevation, com.quarator.tve.R.attr.cardMaxElevation,
            com.quarator.tve.R.attr.cardPreventCornerOverlap, com.quarator.tve.R.attr.cardUseCompatPadding,
            com.quarator.tve.R.attr.contentPadding, com.quarator.tve.R.attr.contentPaddingBottom,
            com.quarator.tve.R.attr.contentPaddingLeft, com.quarator.tve.R.attr.contentPaddingRight,
            com.quarator.tve.R.attr.contentPaddingTop};
    public static boolean[] flags = new boolean[3];

    public static final TableInfo.Index readIndex(SupportSQLiteDatabase database, String name, boolean unique) {
        // The index name is wrapped in backticks so names with spaces or keywords still form valid
        // SQL.
        String sql = TypeNames.concat("PRAGMA index_xinfo(`", name, "`)");
        Cursor cursor = ((FrameworkSQLiteDatabase) database).query(sql);
        TableInfo.Index index;
        try {
            int seqnoColumnIndex = cursor.getColumnIndex("seqno");
            int cidColumnIndex = cursor.getColumnIndex("cid");
            int nameColumnIndex = cursor.getColumnIndex("name");
            int descColumnIndex = cursor.getColumnIndex("desc");
            if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                index = null;
            } else {
                // Both maps are keyed by seqno, so columns and orders come out in index key order
                // and stay aligned position by position, whatever order the rows arrive in.
                TreeMap<Integer, String> columnsMap = new TreeMap<>();
                TreeMap<Integer, String> ordersMap = new TreeMap<>();
                while (cursor.moveToNext()) {
                    // a negative cid marks a key that is not a table column
                    if (cursor.getInt(cidColumnIndex) < 0) {
                        continue;
                    }
                    int seqno = cursor.getInt(seqnoColumnIndex);
                    String columnName = cursor.getString(nameColumnIndex);
                    // Any positive desc flag counts as descending; zero means ascending.
                    String order = cursor.getInt(descColumnIndex) > 0 ? "DESC" : "ASC";
                    columnsMap.put(seqno, columnName);
                    ordersMap.put(seqno, order);
                }
                List columns = CollectionsKt.toList(columnsMap.values());
                List orders = CollectionsKt.toList(ordersMap.values());
                index = new TableInfo.Index(name, unique, columns, orders);
            }
        } catch (Throwable e) {
            androidx.databinding.a_2.s(cursor, e);
            throw e;
        }
        androidx.databinding.a_2.s(cursor, null);
        return index;
    }

    /**
     * This is the inverse of toState: an exceptional state becomes a failure result, and anything
     * else passes through unchanged.
     */
    public static final Object recoverResult(Object state) {
        return state instanceof CompletedExceptionally ? CompareUtils.createFailure(((CompletedExceptionally) state).cause) : state;
    }

    public static Object referencedKeyValue(Object entity, ColumnMeta column) {
        // A null entity is returned as null; otherwise the value of the column this column
        // references is read through the entity's proxy.
        if (entity != null) {
            ColumnMeta referenced = resolveColumn(column.getReferencedColumn());
            entity = ((EntityProxy) referenced.getDeclaringType().getProxyProvider().apply(entity)).get(referenced, false);
        }
        return entity;
    }

    /**
     * Throws instead of logging when debugThrows is set.
     */
    public static void reportError(String message) {
        if (debugEnabled) {
            if (debugThrows) {
                throw new IllegalArgumentException(com.google.android.gms.measurement.internal.a_2.f("ECHO: ", message));
            }
            Log.e("ECHO", message);
        }
    }

    public static void reportException(RuntimeException exception) {
        if (!debugEnabled) {
            return;
        }
        // The same exception instance is rethrown, keeping its original stack trace.
        if (debugThrows) {
            throw exception;
        }
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        Log.e("ECHO", writer.toString());
    }

    /**
     * Unlike reportError, this throws whenever debugEnabled is on, regardless of debugThrows.
     */
    public static void failDebug(String message) {
        if (debugEnabled) {
            throw new RuntimeException(com.google.android.gms.measurement.internal.a_2.f("ECHO: ", message));
        }
    }

    public static void logStartTaskRequest(String url, String path, boolean force) {
        logServiceNotConnected("request start the task([%s], [%s], [%B]) in the download service", url, path, force);
    }

    /**
     * Returns defaultValue only when the property is unset. A set value must parse as a base-10
     * long within minValue..maxValue, or IllegalStateException is thrown; empty text, a lone sign
     * or any non-digit also throws.
     */
    public static final long systemProp(String propertyName, long defaultValue, long minValue, long maxValue) {
        String value = systemProp(propertyName);
        if (value != null) {
            CompareUtils.checkRadix(10);
            int length = value.length();
            Long parsed;
            parse: {
                invalid: {
                    if (length != 0) {
                        char firstChar = value.charAt(0);
                        // For a positive number the lowest allowed accumulated value is
                        // -Long.MAX_VALUE; a leading minus widens it to Long.MIN_VALUE.
                        long limit = -9223372036854775807L;
                        boolean negative;
                        int index;
                        // '+' and '-' both sort below '0', so this branch handles a sign, and a
                        // lone sign is rejected.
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
                        // This is a coarse first threshold. The exact bound limit / 10 is computed
                        // only the first time result falls below it, and falling below that bound
                        // too ends the parse as an overflow.
                        long limitBeforeMultiply = -256204778801521550L;
                        while (true) {
                            if (index >= length) {
                                if (negative) {
                                    parsed = result;
                                    break parse;
                                }
                                parsed = -result;
                                break parse;
                            }
                            // Example: "123" accumulates -1, -12, -123 and is negated to 123,
                            // while "-123" keeps -123.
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
                            // Here multiplied - digit would fall below limit, so the value does
                            // not fit in a long.
                            if (multiplied < limit + digitValue) {
                                break;
                            }
                            result = multiplied - digitValue;
                            index++;
                        }
                    }
                }
                // Every invalid input ends here, including the empty string.
                parsed = null;
            }
            if (parsed == null) {
                String message = "System property '" + propertyName + "' has unrecognized value '" + value + "'";
                throw new IllegalStateException(message);
            }
            defaultValue = parsed;
            // Only the parsed value is range-checked; the caller's default never is.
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

    public static final String systemProp(String propertyName) {
        String value = null;
        try {
            value = System.getProperty(propertyName);
        } catch (SecurityException e) {
            // reading the property is not permitted; treat it as unset
        }
        return value;
    }

    public static ColumnMeta[] filterColumns(Collection columns, Predicate predicate) {
        // A LinkedHashSet keeps matching columns in first-seen order and drops duplicates.
        Set<ColumnMeta> result = new LinkedHashSet<>();
        for (ColumnMeta column : (Collection<ColumnMeta>) columns) {
            if (predicate.test(column)) {
                result.add(column);
            }
        }
        return result.toArray(new ColumnMeta[result.size()]);
    }

    /**
     * A failure result becomes CompletedExceptionally. A success is wrapped with onCancellation
     * only when one is given, otherwise it is returned as is.
     */
    public static final Object toState(Object result, Function1 onCancellation) {
        Throwable exception = Result.exceptionOrNull(result);
        if (exception == null) {
            if (onCancellation != null) {
                result = new CompletedWithCancellation(result, onCancellation);
            }
        } else {
            result = new CompletedExceptionally(exception);
        }
        return result;
    }

    /**
     * Example: count 3 appends "?,?,?"; zero or a negative count appends nothing.
     */
    public static final void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append("?");
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }

    public static final Set build(Set set) {
        SetBuilder setBuilder = (SetBuilder) set;
        MapBuilder backing = setBuilder.backing;
        // Freezes the builder in place by marking its backing map read-only, and returns the same
        // object rather than a copy.
        backing.checkIsMutable();
        backing.isReadOnly = true;
        return setBuilder;
    }

    public static void appendShortClassTag(Object object, StringBuilder builder) {
        if (object == null) {
            builder.append("null");
        } else {
            String simpleName = object.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the part of the full name after the
            // last dot is used instead, e.g. "Outer$1".
            if (simpleName.length() <= 0) {
                simpleName = object.getClass().getName();
                int lastDot = simpleName.lastIndexOf('.');
                if (lastDot > 0) {
                    lastDot++;
                    simpleName = simpleName.substring(lastDot);
                }
            }
            // The output looks like "Foo{1a2b3c": the simple name, a brace, then the identity hash
            // in hex.
            builder.append(simpleName);
            builder.append('{');
            builder.append(Integer.toHexString(System.identityHashCode(object)));
        }
    }

    public static void checkMatchParent(ConstraintWidgetContainer container, LinearSystem system, ConstraintWidget widget) {
        // Both resolutions are reset first, so an axis that is not match-parent is left
        // unresolved.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        // 2 is wrap content, 4 is match parent
        if (container.mListDimensionBehaviors[0] != 2 && widget.mListDimensionBehaviors[0] == 4) {
            // Both edges are pinned to the container bounds minus the margins. Example: width 400
            // with margins 16 and 16 gives left 16, right 384 and width 368.
            int left = widget.mLeft.mMargin;
            int right = container.getWidth() - widget.mRight.mMargin;
            ConstraintAnchor leftAnchor = widget.mLeft;
            leftAnchor.mSolverVariable = system.createObjectVariable(leftAnchor);
            ConstraintAnchor rightAnchor = widget.mRight;
            rightAnchor.mSolverVariable = system.createObjectVariable(rightAnchor);
            system.addEquality(widget.mLeft.mSolverVariable, left);
            system.addEquality(widget.mRight.mSolverVariable, right);
            widget.horizontalResolution = 2;
            widget.mX = left;
            int width = widget.mWidth = right - left;
            int minWidth = widget.mMinWidth;
            // Width is raised to the minimum afterwards, but the right edge stays at the value
            // already given to the solver; the same holds for height below.
            if (width < minWidth) {
                widget.mWidth = minWidth;
            }
        }
        if (container.mListDimensionBehaviors[1] != 2 && widget.mListDimensionBehaviors[1] == 4) {
            int top = widget.mTop.mMargin;
            int bottom = container.getHeight() - widget.mBottom.mMargin;
            ConstraintAnchor topAnchor = widget.mTop;
            topAnchor.mSolverVariable = system.createObjectVariable(topAnchor);
            ConstraintAnchor bottomAnchor = widget.mBottom;
            bottomAnchor.mSolverVariable = system.createObjectVariable(bottomAnchor);
            system.addEquality(widget.mTop.mSolverVariable, top);
            system.addEquality(widget.mBottom.mSolverVariable, bottom);
            // 8 is the gone visibility
            if (widget.mBaselineDistance > 0 || widget.mVisibility == 8) {
                // A gone widget gets a baseline even with distance 0, which places it at top.
                ConstraintAnchor baselineAnchor = widget.mBaseline;
                baselineAnchor.mSolverVariable = system.createObjectVariable(baselineAnchor);
                system.addEquality(widget.mBaseline.mSolverVariable, widget.mBaselineDistance + top);
            }
            widget.verticalResolution = 2;
            widget.mY = top;
            int height = widget.mHeight = bottom - top;
            int minHeight = widget.mMinHeight;
            if (height < minHeight) {
                widget.mHeight = minHeight;
            }
        }
    }

    /**
     * Only children are searched, not the view itself. The first match in child order wins, and a
     * plain View yields null.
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

    public static final WorkGenerationalId generationalId(WorkSpec workSpec) {
        return new WorkGenerationalId(workSpec.id, workSpec.generation);
    }

    public static Database launch(Resource scope, MyDownloadsAdapter block) {
        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        CoroutineContext scopeContext = ((ContextScope) scope).coroutineContext;
        Boolean initial = Boolean.FALSE;
        CopyableCheck copyableCheck = CopyableCheck.INSTANCE;
        // Copyable elements in the scope context must be folded one by one rather than simply
        // added.
        boolean hasCopyableElements = (Boolean) scopeContext.fold(initial, copyableCheck);
        boolean addedHasCopyable = initial;
        CoroutineContext combined;
        if (!hasCopyableElements && !addedHasCopyable) {
            combined = scopeContext.plus(emptyContext);
        } else {
            ObjectRef leftover = new ObjectRef<>();
            leftover.element = emptyContext;
            CoroutineContext folded = (CoroutineContext) scopeContext.fold(emptyContext, new CopyFolder(leftover));
            if (addedHasCopyable) {
                leftover.element = ((CoroutineContext) leftover.element).fold(emptyContext, CopyableFolder.INSTANCE);
            }
            combined = folded.plus((CoroutineContext) leftover.element);
        }
        DefaultScheduler defaultDispatcher = ActionClickListener.defaultDispatcher;
        // fall back to the default dispatcher when no interceptor is set
        CoroutineContext context = combined != defaultDispatcher && combined.get(Interceptor.Key.INSTANCE) == null
                ? combined.plus(defaultDispatcher) : combined;
        AbstractCoroutine coroutine = new StandaloneCoroutine(context, true);
        // start mode ordinal: 0 cancellable, 1 lazy (nothing to do), 2 plain start, 3 undispatched
        int startMode = Ordinals.ordinal(1);
        // In mode 0 a failure to start is recorded on the coroutine and also rethrown to the
        // caller.
        if (startMode != 0) {
            if (startMode != 1) {
                if (startMode != 2) {
                    if (startMode != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Undispatched start: block runs on the calling thread with the coroutine's
                    // thread context installed, and the finally restores it even if block throws.
                    Object result;
                    try {
                        CoroutineContext coroutineContext = coroutine.context;
                        Object oldState = ThreadContexts.update(coroutineContext, null);
                        try {
                            result = block.invoke(coroutine, coroutine);
                        } finally {
                            ThreadContexts.restore(coroutineContext, oldState);
                        }
                    } catch (Throwable e) {
                        coroutine.resumeWith(CompareUtils.createFailure(e));
                        return coroutine;
                    }
                    // A block that finishes without suspending completes the coroutine at once
                    // with its result.
                    if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        coroutine.resumeWith(result);
                    }
                } else {
                    androidx.databinding.a_2.D(androidx.databinding.a_2.v(block, coroutine, coroutine)).resumeWith(Unit.INSTANCE);
                }
            }
        } else {
            try {
                CommonUtils.startCancellable(androidx.databinding.a_2.D(androidx.databinding.a_2.v(block, coroutine, coroutine)), null);
            } catch (Throwable e) {
                coroutine.resumeWith(CompareUtils.createFailure(e));
                throw e;
            }
        }
        return coroutine;
    }

    public static final void loadImage(ImageView imageView, String url) {
        // URLs ending in .svg are requested as PictureDrawable so the SVG transcoder applies.
        // Other URLs load as ordinary drawables with the extra adjusted() step.
        if (StringReplacer.endsWith(url, ".svg")) {
            ConnectionDelegate requestManager = (GlideRequests) ImageLoader.with(imageView.getContext());
            GlideRequest request = new GlideRequest<>(requestManager.glide, requestManager, PictureDrawable.class, requestManager.context);
            request.model = url;
            request.isModelSet = true;
            request.prepared().into(imageView);
        } else {
            RequestBuilder builder = ((GlideRequests) ImageLoader.with(imageView.getContext())).requestDrawable();
            builder.load(url);
            ((GlideRequest) builder).prepared().adjusted().into(imageView);
        }
    }

    /**
     * Messages at or above the configured level go to the error log. Only level 3 can throw, and
     * only when debugThrows is set.
     */
    public static void log(int level, String message) {
        if (debugEnabled) {
            if (level - 1 >= Ordinals.ordinal(logLevel)) {
                Log.e("ECHO", message);
                if (debugThrows && level == 3) {
                    throw new RuntimeException(com.google.android.gms.measurement.internal.a_2.f("ECHO: ", message));
                }
            }
        }
    }

    public static final void trackEvent(Context context, int type) {
        // Type 1 is login and 2 is video play; any other value throws.
        int typeIndex = type - 1;
        TrackingEvent event;
        if (typeIndex != 0) {
            if (typeIndex != 1) {
                throw new NoWhenBranchMatchedException();
            }
            event = new TrackingEvent("Video_Play");
            event.setDescription("User played video");
        } else {
            event = new TrackingEvent("LOGIN");
            event.setDescription("User logged in");
        }
        String token = AppPreferences.getToken();
        // The user id is attached only when a non-empty token with a non-empty subject exists;
        // otherwise the event is sent without it.
        if (token != null && token.length() != 0) {
            String savedToken = AppPreferences.getToken();
            androidx.databinding.a_2.n(savedToken);
            com.auth0.android.jwt.c_2 jwt = new com.auth0.android.jwt.c_2(savedToken);
            String subject = jwt.f.b;
            if (subject != null && subject.length() != 0) {
                String userId = jwt.f.b;
                try {
                    event.customData.put("id", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Standard and custom events go to different endpoints.
        String path = event.isStandardEvent ? "v2/event/standard" : "v2/event/custom";
        if (io.branch.referral.a_2.h() != null) {
            io.branch.referral.a_2.h().l(event.new Request(context, path));
        }
    }

    public static QueryColumn toQueryColumn(ColumnMeta column) {
        // Supplier columns go through resolveColumn, which calls back here, so chains of suppliers
        // unwrap until a plain column remains.
        if (column instanceof Supplier) {
            return resolveColumn((Supplier) column);
        }
        return (QueryColumn) column;
    }

    /**
     * Each row becomes one mapping, and the list is then sorted by the mappings' own compareTo.
     */
    public static final List readForeignKeyFieldMappings(Cursor cursor) {
        int idColumnIndex = cursor.getColumnIndex("id");
        int seqColumnIndex = cursor.getColumnIndex("seq");
        int fromColumnIndex = cursor.getColumnIndex("from");
        int toColumnIndex = cursor.getColumnIndex("to");
        ListBuilder builder = new ListBuilder<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(idColumnIndex);
            int seq = cursor.getInt(seqColumnIndex);
            String from = cursor.getString(fromColumnIndex);
            String to = cursor.getString(toColumnIndex);
            builder.add(new TableInfo.ForeignKeyWithSequence(id, seq, from, to));
        }
        List list = CompareUtils.build(builder);
        List sorted;
        // Zero or one entry needs no sort and is copied as is.
        if (((ListBuilder) list).length <= 1) {
            sorted = CollectionsKt.toList(list);
        } else {
            Object[] array = ((ListBuilder) list).toArray(new Comparable[0]);
            Comparable[] comparables = (Comparable[]) array;
            if (comparables.length > 1) {
                Arrays.sort(comparables);
            }
            sorted = ArraysKt.asList(array);
        }
        return sorted;
    }

    @Override
    public DownloadDialogFragment transcode(DownloadDialogFragment toTranscode, Options options) {
        // The resource must hold an SVG. It is rendered once to a Picture and wrapped as a
        // drawable.
        Object svg = toTranscode.get();
        Picture picture = ((SVG) svg).renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        return new DrawableResource<>(drawable);
    }

    /**
     * Returns false instead of throwing when writing fails, and the failure is logged only when
     * debug logging is enabled for the tag.
     */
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

    @Override
    public void write(Output output, Object data) {
        QueryElement query = (QueryElement) data;
        QueryBuilder queryBuilder = (QueryBuilder) output;
        ResultSetCache sql = queryBuilder.sql;
        query.getExists();
        // WHERE is emitted only when there is at least one condition, and conditions are appended
        // in list order.
        if (query.getWhereElements() != null && query.getWhereElements().size() > 0) {
            sql.keyword(Keyword.WHERE);
            for (WhereElement element : query.getWhereElements()) {
                queryBuilder.appendCondition(element);
            }
        }
    }

    public static void setLifecycleOwner(View view, LifecycleOwner owner) {
        // The owner is stored as a view tag under this id, so a lookup must use the same id.
        view.setTag(com.quarator.tve.R.id.view_tree_lifecycle_owner, owner);
    }

    public static void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        view.setTag(com.quarator.tve.R.id.view_tree_view_model_store_owner, owner);
    }

    public static final Set setOf(Object element) {
        return Collections.singleton(element);
    }

    public static final boolean systemProp(String propertyName, boolean defaultValue) {
        String value = systemProp(propertyName);
        // Any text other than "true", ignoring case, reads as false; only an unset property gives
        // the default.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    // mask bit 4 takes the default minimum, bit 8 the default maximum
    public static int systemPropWithDefaults(String propertyName, int defaultValue, int minValue, int maxValue, int mask) {
        // The cast cannot truncate, since the result is either the int default or a value inside
        // an int range.
        return (int) systemProp(propertyName, defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static long systemProp(String propertyName, long defaultValue) {
        // Only positive values are accepted, so a set value of 0 or below throws.
        return systemProp(propertyName, defaultValue, 1L, Long.MAX_VALUE);
    }

    public static CompletableJob createJob() {
        return new JobImpl(null);
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static Object checkNotNull(Object argument) {
        // Returns the argument so the check can be used inline.
        Objects.requireNonNull(argument, "Argument must not be null");
        return argument;
    }

    public static final boolean containsFlags(int value, int flags) {
        // Every bit in flags must be set, so flags of 0 is always true. Example: 0b0110 with
        // 0b0100 is true, but with 0b1100 it is false.
        return (value & flags) == flags;
    }

    public static boolean equal(Object first, Object second) {
        // This check is null-safe, and two nulls count as equal.
        return first == second || first != null && first.equals(second);
    }

    public static QueryColumn resolveColumn(Supplier supplier) {
        return toQueryColumn((ColumnMeta) supplier.get());
    }

    public static boolean isNullOrEmpty(String value) {
        // Whitespace-only strings are not empty here, unlike in nullIfBlank.
        return value == null || value.equals("");
    }

    public static void logServiceNotConnected(String message, Object... args) {
        // Guidance text is appended to every message, and args fill the placeholders in message.
        CommonUtils.warn(AppUtils.class,
                message
                + ", but the download service isn't connected yet.\nYou can use FileDownloader#isServiceConnected() to check whether the service has been connected, \nbesides you can use following functions easier to control your code invoke after the service has been connected: \n1. FileDownloader#bindService(Runnable)\n2. FileDownloader#insureServiceBind()\n3. FileDownloader#insureServiceBindAsync()",
                args);
    }

    public static String nullIfBlank(String value) {
        // Null or whitespace-only input gives null; any other value is returned untrimmed.
        if (value != null && !value.trim().isEmpty()) {
            return value;
        }
        return null;
    }

    public static boolean permitsRequestBody(String method) {
        // The comparison is case-sensitive, so only the exact upper-case names GET and HEAD are
        // refused a body.
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
