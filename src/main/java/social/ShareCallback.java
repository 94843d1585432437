/*
 * Logs how a share ended, whether success, cancel or error, and changes nothing else. These lines
 * appear only while GameLog.debugEnabled is set.
 */
package social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import logging.GameLog;

public class ShareCallback implements FacebookCallback<Sharer.Result> {
   public void onSuccess(Sharer.Result result) {
      GameLog.log("share:onSuccess");
   }

   public void onCancel() {
      GameLog.log("share:onCancel");
   }

   public void onError(FacebookException e) {
      GameLog.log("share:onError " + e);
   }
}
