/*
 * Restores a Bundleable from a Bundle, and the mode chosen at construction picks which restore
 * method runs; d uses mode 0 and f uses mode 1.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class c_2 implements Bundleable.Creator {
   public static final c_2 d = new c_2(0);
   public static final c_2 f = new c_2(1);
   // Selects which type this creator restores.
   public final int c;

   public c_2(int mode) {
      this.c = mode;
   }

   @Override
   public final Bundleable fromBundle(Bundle bundle) {
      Bundleable result;
      // Every mode other than 0 takes the default branch.
      switch (this.c) {
         case 0:
            result = DefaultTrackSelector.SelectionOverride.a(bundle);
            break;
         default:
            result = TrackSelectionOverrides.a(bundle);
      }

      return result;
   }
}
