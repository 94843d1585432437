/*
 * Writes debug lines under the tag "GameLog", and stays silent until debugEnabled is set.
 */
package logging;

import android.app.Activity;
import android.util.Log;

public class GameLog {
   public static Activity activity;
   public static boolean debugEnabled;

   public static void log(String msg) {
      if(debugEnabled) {
         Log.d("GameLog", msg);
      }
   }
}
