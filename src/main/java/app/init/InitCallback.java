/*
 * Logs a single line once the Facebook SDK reports that its initialization has finished.
 */
package app.init;

import com.facebook.FacebookSdk;

import logging.GameLog;

public class InitCallback implements FacebookSdk.InitializeCallback {
   public void onInitialized() {
      GameLog.log("Facebook:onInitialized");
   }
}
