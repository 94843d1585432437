/*
 * Chooses an app key and secret from the um_keys string array, stores them, and keeps the channel
 * in the preferences file that LaunchState.prefsName also names. context and both preference keys
 * must be set before select runs, because select reads resources and writes under those keys.
 */
package channel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import org.cocos2dx.lib.R;

public class ChannelConfig {
   public static Context context;
   public static String appKeyPrefKey;
   public static String appSecretPrefKey;
   public static String appKey;
   public static String appSecret;
   public static String channel;

   static SharedPreferences prefs() {
      return context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
   }

   public static String getChannel() {
      return prefs().getString("um_channel", "");
   }

   public static void initWithChannel(String key, String ch) {
      appKey = key;
      channel = ch;
      prefs().edit().putString("um_channel", ch).apply();
   }

   public static void selectKeyByCountry() {
      select(0);
   }

   public static void selectKeyByWeight() {
      select(1);
   }

   public static void selectKeyByChannel() {
      select(2);
   }

   // Entries are "match|key|secret"; match is a country, a whole-number weight or a channel.
   static void select(int by) {
      String want = by == 0 ? Locale.getDefault().getCountry() : ChannelTracker.pidOfTrack(context);
      String[] entries = context.getResources().getStringArray(R.array.um_keys);
      int total = 0;
      for(String e : entries) {
         total += weight(e);
      }
      int r = (int)(Math.random() * total);
      for(String e : entries) {
         String[] p = e.split("\\|");
         // By weight, r runs from 0 to total-1 and each entry's weight is subtracted until r drops
         // below zero. With "3|k1|s1" and "1|k2|s2", r of 0 to 2 picks k1 and r of 3 picks k2,
         // while entries with a non-numeric match never win. Otherwise the first entry whose match
         // equals want wins. With no winner, nothing is stored.
         if(by == 1 ? (r -= weight(e)) < 0 : p[0].equals(want)) {
            appKey = p[1];
            appSecret = p[2];
            prefs().edit().putString(appKeyPrefKey, appKey).putString(appSecretPrefKey, appSecret).apply();
            return;
         }
      }
   }

   static int weight(String entry) {
      String match = entry.split("\\|")[0];
      return match.matches("\\d+") ? Integer.parseInt(match) : 0;
   }
}
