/*
 * Turns on analytics collection. AnalyticsHolder.firebaseAnalytics must already be set, or this
 * throws.
 */
package services;

import analytics.AnalyticsHolder;

public class ServiceStarter {
   public static void start() {
      AnalyticsHolder.firebaseAnalytics.setAnalyticsCollectionEnabled(true);
   }
}
