/*
 * Two independent static Activity slots, both null until something assigns them.
 */
package holder;

import android.app.Activity;

public class ActivityHolder {
   public static Activity mainActivity;
   public static Activity activity;
}
