/*
 * Ends consent gathering for both the success and the failure listener: it logs the form error's
 * message when there is an error, and otherwise logs that consent was gathered.
 */
package callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import logging.GameLog;

// Kind 21: ends the consent gathering.
public class ConsentResult implements ConsentForm.OnConsentFormDismissedListener {
   public final int kind;

   public ConsentResult(int kind) {
      this.kind = kind;
   }

   public void onConsentFormDismissed(FormError error) {
      GameLog.log(error != null ? "consent:error " + error.getMessage() : "consent:gathered");
   }
}
