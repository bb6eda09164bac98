/*
 * Holds static methods taking an ExoTrackSelection that do nothing: three ignore their arguments
 * and return nothing, and d always returns false whatever position, chunk or queue it gets.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.chunk.Chunk;

import java.util.List;

public final class f {
   public static void a(ExoTrackSelection selection) {
   }
   public static void b(ExoTrackSelection selection, boolean flag) {
   }
   public static void c(ExoTrackSelection selection) {
   }
   public static boolean d(ExoTrackSelection selection, long playbackPositionUs, Chunk chunk, List queue) {
      return false;
   }

}
