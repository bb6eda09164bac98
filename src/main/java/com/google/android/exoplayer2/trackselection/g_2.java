/*
 * Gathers unrelated static helpers next to a Bundleable creator whose single instance is c. Some
 * helpers build or extend a StringBuilder, and b, c, d and j turn small integer codes into fixed
 * labels, with a() listing the codes that b accepts. g hands back a one-element provider iterator,
 * and fromBundle passes every Bundle on to TrackSelectionOverride.CREATOR.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class g_2 implements Bundleable.Creator {
   public static final g_2 c;

   
   /**
    * Joins text, number, otherText and otherNumber in that order; the builder is presized from
    * both string lengths plus 23, and a null string appends as "null". For example, e("w", 3, "h",
    * 4) returns "w3h4".
    */
   public static String e(String text, int number, String otherText, int otherNumber) {
      StringBuilder builder = new StringBuilder(String.valueOf(text).length() + 23 + String.valueOf(otherText).length());
      builder.append(text);
      builder.append(number);
      builder.append(otherText);
      builder.append(otherNumber);
      return builder.toString();
   }

   
   /**
    * Appends the four strings after whatever the builder already holds and returns its whole
    * content, not just the new part.
    */
   public static String f(StringBuilder builder, String first, String second, String third, String fourth) {
      builder.append(first);
      builder.append(second);
      builder.append(third);
      builder.append(fourth);
      return builder.toString();
   }

   /**
    * Appends prefix, value and suffix and returns nothing, so the caller goes on using the same
    * builder.
    */
   public static void h(StringBuilder builder, String prefix, long value, String suffix) {
      builder.append(prefix);
      builder.append(value);
      builder.append(suffix);
   }
   
   public static void i(StringBuilder builder, String first, String second, String third) {
      builder.append(first);
      builder.append(second);
      builder.append(third);
   }

   
   public static int[] a() {
      // the int codes of the 23 constants, 1 to 23
      int[] codes = new int[23];
      for (int i = 0; i < codes.length; i++) codes[i] = i + 1;
      return codes;
   }

   /**
    * Maps codes 1 to 23 to event labels, so 6 gives "PURCHASE"; any other code reaches throw null,
    * which raises a NullPointerException.
    */
   public static String b(int eventType) {
      if (eventType == 1) {
         return "ADD_TO_CART";
      } else if (eventType == 2) {
         return "ADD_TO_WISHLIST";
      } else if (eventType == 3) {
         return "VIEW_CART";
      } else if (eventType == 4) {
         return "INITIATE_PURCHASE";
      } else if (eventType == 5) {
         return "ADD_PAYMENT_INFO";
      } else if (eventType == 6) {
         return "PURCHASE";
      } else if (eventType == 7) {
         return "SPEND_CREDITS";
      } else if (eventType == 8) {
         return "SEARCH";
      } else if (eventType == 9) {
         return "VIEW_ITEM";
      } else if (eventType == 10) {
         return "VIEW_ITEMS";
      } else if (eventType == 11) {
         return "RATE";
      } else if (eventType == 12) {
         return "SHARE";
      } else if (eventType == 13) {
         return "COMPLETE_REGISTRATION";
      } else if (eventType == 14) {
         return "COMPLETE_TUTORIAL";
      } else if (eventType == 15) {
         return "ACHIEVE_LEVEL";
      } else if (eventType == 16) {
         return "UNLOCK_ACHIEVEMENT";
      } else if (eventType == 17) {
         return "INVITE";
      } else if (eventType == 18) {
         return "LOGIN";
      } else if (eventType == 19) {
         return "RESERVE";
      } else if (eventType == 20) {
         return "SUBSCRIBE";
      } else if (eventType == 21) {
         return "START_TRIAL";
      } else if (eventType == 22) {
         return "CLICK_AD";
      } else if (eventType == 23) {
         return "VIEW_AD";
      } else {
         throw null;
      }
   }

   
   /**
    * Maps codes 1 to 9 to platform labels, so 2 gives "mobile-app"; codes outside that range raise
    * a NullPointerException.
    */
   public static String c(int platform) {
      if (platform == 1) {
         return "web";
      } else if (platform == 2) {
         return "mobile-app";
      } else if (platform == 3) {
         return "mobile-web";
      } else if (platform == 4) {
         return "bigscreen-app";
      } else if (platform == 5) {
         return "bigscreen-html";
      } else if (platform == 6) {
         return "bigscreen-flash";
      } else if (platform == 7) {
         return "bigscreen-cast";
      } else if (platform == 8) {
         return "responsive";
      } else if (platform == 9) {
         return "amp";
      } else {
         throw null;
      }
   }

   
   /**
    * Accepts only codes 1 to 3, with 2 giving "clip" and 3 giving "episode"; any other code raises
    * a NullPointerException.
    */
   public static String d(int contentType) {
      if (contentType == 1) {
         return "";
      } else if (contentType == 2) {
         return "clip";
      } else if (contentType == 3) {
         return "episode";
      } else {
         throw null;
      }
   }

   // Provider list is built directly instead of being looked up at runtime.
   public static Iterator g() {
      // Any Throwable thrown while creating the factory is rethrown as ServiceConfigurationError
      // with the same message and cause.
      try {
         return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }

   
   /**
    * Unknown codes return the four-letter string "null" rather than a null reference, unlike b, c
    * and d, which throw.
    */
   public static String j(int interaction) {
      if (interaction == 1) {
         return "CLICK";
      } else {
         return interaction == 2 ? "IMPRESSION" : "null";
      }
   }

   /**
    * Passes the Bundle on unchanged, so this creator restores exactly what
    * TrackSelectionOverride.CREATOR restores.
    */
   @Override
   public Bundleable fromBundle(Bundle bundle) {
      return TrackSelectionOverride.CREATOR.fromBundle(bundle);
   }

   static {
      c = new g_2();
   }
}
