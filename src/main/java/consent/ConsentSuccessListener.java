/*
 * After the consent info update succeeds, loads and shows the consent form only when the platform
 * requires one. Either way ConsentResult is called when this step ends, with a null error unless
 * loading or showing the form failed.
 */
package consent;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import callbacks.ConsentResult;

public class ConsentSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
   final ConsentManager manager;
   final ConsentResult callback;
   public final int kind;

   public ConsentSuccessListener(ConsentManager manager, ConsentResult callback, int kind) {
      this.manager = manager;
      this.callback = callback;
      this.kind = kind;
   }

   public void onConsentInfoUpdateSuccess() {
      UserMessagingPlatform.loadAndShowConsentFormIfRequired(manager.activity, callback);
   }
}
