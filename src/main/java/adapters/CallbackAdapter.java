/*
 * Handles the outcome of a login attempt by logging it through GameLog and changing no state, so
 * success, cancel and error each leave one line only while debug logging is on.
 */
package adapters;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import logging.GameLog;

// Kind 10: the login callback.
public class CallbackAdapter implements FacebookCallback<LoginResult> {
   public final int kind;

   public CallbackAdapter(int kind) {
      this.kind = kind;
   }

   public void onSuccess(LoginResult result) {
      GameLog.log("login:onSuccess");
   }

   public void onCancel() {
      GameLog.log("login:onCancel");
   }

   public void onError(FacebookException e) {
      GameLog.log("login:onError " + e);
   }
}
