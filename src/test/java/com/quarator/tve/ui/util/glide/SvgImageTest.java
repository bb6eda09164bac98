/*
 * Loads a small SVG held as bytes through Glide as a PictureDrawable and checks that the
 * drawable's intrinsic width is the width the SVG declares.
 */
package com.quarator.tve.ui.util.glide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.PictureDrawable;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Glide, set up by the app's Glide module, decodes an SVG picture into a drawable. */
@RunWith(RobolectricTestRunner.class)
public class SvgImageTest {

    @Test
    public void svgLoadsAsPictureDrawable() throws Exception {
        byte[] svg = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"20\">"
                + "<rect width=\"40\" height=\"20\" fill=\"#336699\"/></svg>").getBytes(StandardCharsets.UTF_8);
        FutureTarget<PictureDrawable> load = Glide.with(RuntimeEnvironment.getApplication())
                .as(PictureDrawable.class).load(svg).submit();
        // Glide decodes on its own threads but delivers the result through the main looper, whose
        // tasks under Robolectric run only when the test idles it, so the looper is drained until
        // the future completes.
        while (!load.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // 40 is the root element's width attribute, so the size comes from the SVG itself and not
        // from the rect it draws; the declared height of 20 is not checked.
        assertEquals(40, load.get().getIntrinsicWidth());
    }
}
