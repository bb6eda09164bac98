/*
 * Maps a mode number to one comparison, so one Comparator class can serve several sort orders.
 * Modes 0 and 1 compare lists of text and of video selections, and other modes compare
 * VideoTrackInfo objects.
 */
package com.google.android.exoplayer2.trackselection;

import java.util.Comparator;
import java.util.List;

public final class a_2 implements Comparator {
   public static final a_2 d = new a_2(0);
   public static final a_2 f = new a_2(1);
   public static final a_2 g = new a_2(2);
   // Selects which comparison this instance performs.
   public final int c;

   public a_2(int mode) {
      this.c = mode;
   }

   @Override
   public final int compare(Object first, Object second) {
      // Arguments are cast unchecked for the chosen mode, so elements of the wrong type raise
      // ClassCastException.
      switch (this.c) {
         case 0:
            return DefaultTrackSelector.TextTrackInfo.compareSelections((List)first, (List)second);
         case 1:
            return DefaultTrackSelector.VideoTrackInfo.compareSelections((List)first, (List)second);
         default:
            return DefaultTrackSelector.VideoTrackInfo.b((DefaultTrackSelector.VideoTrackInfo)first, (DefaultTrackSelector.VideoTrackInfo)second);
      }
   }
}
