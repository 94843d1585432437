/*
 * Logs the new profile whenever the SDK reports that the current profile has changed.
 */
package social;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

import logging.GameLog;

public class ProfileCallback extends ProfileTracker {
   protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
      GameLog.log("Facebook:profile " + newProfile);
   }
}
