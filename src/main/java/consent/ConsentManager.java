/*
 * Holds the activity, its consent information from the User Messaging Platform, and request
 * parameters built with no options. The success listener reads the activity from here to show the
 * form.
 */
package consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
   public final Activity activity;
   public boolean requested;
   public final ConsentInformation consentInformation;
   public final ConsentRequestParameters requestParameters = new ConsentRequestParameters.Builder().build();

   public ConsentManager(Activity activity) {
      this.activity = activity;
      consentInformation = UserMessagingPlatform.getConsentInformation(activity);
   }
}
