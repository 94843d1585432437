/*
 * Reads the channel string stored under UMENG_CHANNEL in the application's manifest meta-data. It
 * returns "" when there is no meta-data, no such entry, or the lookup throws.
 */
package channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelTracker {
   public static String pidOfTrack(Context context) {
      try {
         Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
         String channel = meta == null ? null : meta.getString("UMENG_CHANNEL");
         return channel == null ? "" : channel;
      } catch (Exception e) {
         return "";
      }
   }
}
