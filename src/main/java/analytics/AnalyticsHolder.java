/*
 * Static analytics state for the whole process; ServiceStarter.start reads firebaseAnalytics, so
 * that field must be set before start runs.
 */
package analytics;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHolder {
   public static FirebaseAnalytics firebaseAnalytics;
   public static boolean initialized;
   public static Activity activity;
}
