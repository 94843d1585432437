/*
 * Keeps a static connected flag that update sets from the active network: it is true only when a
 * network exists and is connected. The receiver reruns update on each broadcast it gets, and the
 * flag stays false until the first update.
 */
package network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
   public static boolean connected;
   public static Activity activity;
   public static final BroadcastReceiver receiver = new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
         update(context);
      }
   };

   public static void update(Context context) {
      NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      connected = info != null && info.isConnected();
   }
}
