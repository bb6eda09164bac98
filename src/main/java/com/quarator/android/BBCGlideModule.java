package com.quarator.android;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;

import module.AppGlideModule;

import java.io.InputStream;

import glide.Glide;
import glide.Registry;

import androidx.databinding.a_2;

import core.StreamLoaderFactory;

import util.AppUtils;

/**
 * Adds app components to Glide: AppUtils is registered against SVG and PictureDrawable, and
 * StreamLoaderFactory against InputStream.
 */
public final class BBCGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        a_2.q(registry, "registry");
        registry.h(SVG.class, PictureDrawable.class, new AppUtils());
        registry.b(InputStream.class, new StreamLoaderFactory());
    }
}
