package com.google.android.gms.tagmanager.impl;

public final class R {
   private R() {
   }

   public static final class string {
      public static final int tagmanager_preview_dialog_button;
      public static final int tagmanager_preview_dialog_message;
      public static final int tagmanager_preview_dialog_title;

      static {
         tagmanager_preview_dialog_button = 2131886587;
         tagmanager_preview_dialog_message = 2131886588;
         tagmanager_preview_dialog_title = 2131886589;
      }

      private string() {
      }
   }
}
