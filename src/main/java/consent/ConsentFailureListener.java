/*
 * When the consent info update fails, hands the error to the same ConsentResult the success path
 * ends in, so gathering finishes with that error logged.
 */
package consent;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import callbacks.ConsentResult;

public class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
   final ConsentResult callback;
   public final int kind;

   public ConsentFailureListener(ConsentManager manager, ConsentResult callback, int kind) {
      this.callback = callback;
      this.kind = kind;
   }

   public void onConsentInfoUpdateFailure(FormError error) {
      callback.onConsentFormDismissed(error);
   }
}
