/*
 * Chooses one of three comparisons by mode number: modes 0 and 1 order VideoTrackInfo objects, and
 * every other mode orders Integers.
 */
package com.google.android.exoplayer2.trackselection;

import java.util.Comparator;

public final class e_2 implements Comparator {
   public static final e_2 d = new e_2(0);
   public static final e_2 f = new e_2(1);
   public static final e_2 g = new e_2(2);
   // Selects which comparison this instance performs.
   public final int c;

   public e_2(int mode) {
      this.c = mode;
   }

   @Override
   public final int compare(Object first, Object second) {
      if (this.c == 0) {
         return DefaultTrackSelector.VideoTrackInfo.a((DefaultTrackSelector.VideoTrackInfo)first, (DefaultTrackSelector.VideoTrackInfo)second);
      } else {
         // Mode 1 takes the VideoTrackInfo branch, while 2 and any other value fall to the Integer
         // comparison, so g and new e_2(7) behave the same.
         return this.c != 1 ? DefaultTrackSelector.e((Integer)first, (Integer)second) : DefaultTrackSelector.VideoTrackInfo.b((DefaultTrackSelector.VideoTrackInfo)first, (DefaultTrackSelector.VideoTrackInfo)second);
      }
   }
}
