/*
 * Logs the new access token whenever the SDK reports that the current token has changed.
 */
package social;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

import logging.GameLog;

public class LoginCallback extends AccessTokenTracker {
   protected void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken newToken) {
      GameLog.log("Facebook:token " + newToken);
   }
}
