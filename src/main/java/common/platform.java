/*
 * Keeps a single static Activity reference, which each init call replaces.
 */
package common;

import android.app.Activity;

public class platform {
   public static Activity activity;

   public static void init(Activity a) {
      activity = a;
   }
}
