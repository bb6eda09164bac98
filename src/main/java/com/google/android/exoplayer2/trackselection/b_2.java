/*
 * Sends each compare call to one of several comparisons by mode number, and the static fields hold
 * one shared instance per mode. The mode decides both the cast applied to the arguments and the
 * method that orders them.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

import java.util.Comparator;
import java.util.List;

public final class b_2 implements Comparator {
   public static final b_2 d = new b_2(0);
   public static final b_2 f = new b_2(1);
   public static final b_2 g = new b_2(2);
   public static final b_2 k = new b_2(3);
   public static final b_2 l = new b_2(4);
   // Selects which comparison this instance performs.
   public final int c;

   public b_2(int mode) {
      this.c = mode;
   }

   @Override
   public final int compare(Object first, Object second) {
      // Any mode outside 0 to 3 falls through to the Integer comparison, so new b_2(9) behaves
      // like l. Arguments of another type raise ClassCastException.
      switch (this.c) {
         case 0:
            return DefaultTrackSelector.AudioTrackInfo.compareSelections((List)first, (List)second);
         case 1:
            return DefaultTrackSelector.VideoTrackInfo.a((DefaultTrackSelector.VideoTrackInfo)first, (DefaultTrackSelector.VideoTrackInfo)second);
         case 2:
            return DefaultTrackSelector.VideoTrackInfo.b((DefaultTrackSelector.VideoTrackInfo)first, (DefaultTrackSelector.VideoTrackInfo)second);
         case 3:
            return BaseTrackSelection.a((Format)first, (Format)second);
         default:
            return DefaultTrackSelector.b((Integer)first, (Integer)second);
      }
   }
}
