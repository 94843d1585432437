/*
 * Static Facebook state shared across the app: the activity, SDK objects, trackers and a pause
 * flag. friendNames has five fixed slots, each null until filled.
 */
package social;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;

public class FacebookState {
   public static Activity activity;
   public static final String[] friendNames = new String[5];
   public static boolean initialized;
   public static AppEventsLogger eventsLogger;
   public static CallbackManager callbackManager;
   public static LoginCallback loginCallback;
   public static ProfileCallback profileCallback;
   public static boolean pendingPause;
}
