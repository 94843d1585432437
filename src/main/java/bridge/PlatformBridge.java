/*
 * Holds one static Activity, which each call to init replaces.
 */
package bridge;

import android.app.Activity;

public class PlatformBridge {
   public static Activity activity;

   public static void init(Activity a) {
      activity = a;
   }
}
