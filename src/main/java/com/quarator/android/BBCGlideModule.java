/*
 * Lets Glide load SVG sources. A stream is decoded into an SVG object, and that object is then
 * transcoded into a PictureDrawable that views can draw.
 */
package com.quarator.android;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;

import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import kotlin.jvm.internal.Intrinsics;

import svg.SvgDecoder;
import svg.SvgDrawableTranscoder;

/**
 * Adds app components to Glide: SvgDrawableTranscoder is registered against SVG and PictureDrawable,
 * and SvgDecoder against InputStream.
 */
public final class BBCGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(registry, "registry");
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder());
        // append adds this decoder after any decoders already registered for InputStream, rather
        // than ahead of them.
        registry.append(InputStream.class, SVG.class, new SvgDecoder());
    }
}
