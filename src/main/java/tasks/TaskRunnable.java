/*
 * One runnable for small tasks chosen by kind: 6 refreshes NetworkState, 8 records isNewUser_1 = 1
 * only on a first launch, and any other kind does nothing.
 */
package tasks;

import app.init.LaunchState;
import app.init.SdkBootstrap;
import network.NetworkState;

public class TaskRunnable implements Runnable {
   public final int kind;

   public TaskRunnable(int kind) {
      this.kind = kind;
   }

   public void run() {
      if(kind == 6) {
         NetworkState.update(NetworkState.activity);
      } else if(kind == 8 && LaunchState.isFirstLaunch) {
         // commit writes synchronously, unlike the apply calls elsewhere, and mode 0 opens the
         // file privately.
         SdkBootstrap.activity.getSharedPreferences(LaunchState.prefsName, 0).edit().putInt("isNewUser_1", 1).commit();
      }
   }
}
