/*
 * Gathers many small ExoPlayer and Firebase callbacks in one class whose instances differ only by
 * the index c. Methods that switch on c pick a factory or restore routine by that index. The other
 * methods behave the same for every instance and only cast or forward their arguments. Eighteen
 * shared instances with indices 0 to 17 are created in the static initializer, and callers use the
 * one whose index selects the branch they want.
 */
package com.brightcove.player.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;
import java.util.Map;

public final class e_2 implements BandwidthMeter.EventListener, Bundleable.Creator, ListenerSet.Event, Consumer, ExtractorsFactory, Id3Decoder.FramePredicate, ChunkExtractor.Factory, LibraryVersionComponent.VersionExtractor
{
    public static final e_2 d;
    public static final e_2 f;
    public static final e_2 r;
    public static final e_2 s;
    public static final e_2 t;
    public static final e_2 u;
    public static final e_2 v;
    public static final e_2 w;
    public static final e_2 x;
    public static final e_2 y;
    public static final e_2 g;
    public static final e_2 k;
    public static final e_2 l;
    public static final e_2 m;
    public static final e_2 n;
    public static final e_2 o;
    public static final e_2 p;
    public static final e_2 q;
    // selects which factory or callback body runs
    public final int c;

    /**
     * Runs once when the class loads, so every shared instance exists before any caller reads it.
     * The assignments go in index order, not field declaration order: g gets index 2 although it
     * is declared after y.
     */
    static
    {
        d = new e_2(0);
        f = new e_2(1);
        g = new e_2(2);
        k = new e_2(3);
        l = new e_2(4);
        m = new e_2(5);
        n = new e_2(6);
        o = new e_2(7);
        p = new e_2(8);
        q = new e_2(9);
        r = new e_2(10);
        s = new e_2(11);
        t = new e_2(12);
        u = new e_2(13);
        v = new e_2(14);
        w = new e_2(15);
        x = new e_2(16);
        y = new e_2(17);
    }

    public e_2(final int index)
    {
        this.c = index;
    }

    /**
     * Ignores the index: every instance casts its argument to
     * DrmSessionEventListener.EventDispatcher and calls drmKeysLoaded, so any other argument type
     * throws ClassCastException.
     */
    @Override
    public final void accept(final Object eventDispatcher)
    {
        ((DrmSessionEventListener.EventDispatcher)eventDispatcher).drmKeysLoaded();
    }

    @Override
    public final Extractor[] createExtractors()
    {
        switch(this.c)
        {
        // Only index 10, held by r, gets the Flac result; every other index, including 0 for d,
        // falls to the Adts one.
        case 10:
            return FlacExtractor.a();
        default:
            return AdtsExtractor.a();
        }
    }

    @Override
    public final Extractor[] createExtractors(final Uri uri, final Map map)
    {
        // Both branches make the same call with this instance, so the index does not change which
        // helper runs here.
        switch(this.c)
        {
        default:
            return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        case 10:
            return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        }
    }

    @Override
    public final ChunkExtractor createProgressiveMediaExtractor(final int type, final Format format, final boolean breakPreviousChunk, final List chunkFormatList, final TrackOutput trackOutput, final PlayerId playerId)
    {
        // Same delegation for every index; all six arguments pass through unchanged.
        return BundledChunkExtractor.a(type, format, breakPreviousChunk, chunkFormatList, trackOutput, playerId);
    }

    @Override
    public final boolean evaluate(final int majorVersion, final int minorVersion, final int complexity, final int revision, final int sampleRate)
    {
        // Index-independent: the five frame header values go straight to Mp3Extractor.b and its
        // answer is returned as is.
        return Mp3Extractor.b(majorVersion, minorVersion, complexity, revision, sampleRate);
    }

    @Override
    public final String extract(final Object context)
    {
        // The argument must be a Context, or the cast throws ClassCastException.
        return FirebaseCommonRegistrar.d((Context)context);
    }

    @Override
    public final Bundleable fromBundle(final Bundle bundle)
    {
        // Indices 1, 3, 4, 5, 6, 13 and 15 each map to a specific type's restore method. Every
        // other index, such as 0 for d or 10 for r, falls through to VideoSize.a, so using an
        // instance with an unlisted index decodes the bundle through VideoSize.
        switch(this.c)
        {
        case 6:
            return Timeline.Period.a(bundle);
        case 5:
            return StarRating.b(bundle);
        case 4:
            return PlaybackParameters.a(bundle);
        case 3:
            return MediaItem.a(bundle);
        case 15:
            return ColorInfo.a(bundle);
        case 1:
            return ExoPlaybackException.a(bundle);
        case 13:
            return AdPlaybackState.a(bundle);
        default:
            return VideoSize.a(bundle);
        }
    }

    @Override
    public final void invoke(final Object listener)
    {
        switch(this.c)
        {
        // Only a default case exists, so every instance notifies the Player.Listener through
        // onSeekProcessed.
        default:
            ((Player.Listener)listener).onSeekProcessed();
            break;
        }
    }

    @Override
    public final void onBandwidthSample(final int elapsedMs, final long bitrateIndex, final long bytesTransferred)
    {
        // Forwards the three sample values to ExoAdPlayer.d regardless of index.
        ExoAdPlayer.d(elapsedMs, bitrateIndex, bytesTransferred);
    }
}
