/*
 * Logs the stack trace of an uncaught exception, then passes it to the handler that was the
 * default when this one was built. Building a CrashHandler does not install it.
 */
package logging;

import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
   // A repeated initialize must not chain one CrashHandler behind another.
   final Thread.UncaughtExceptionHandler previous;

   public CrashHandler() {
      Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
      // Example: with handler H as the default, a first CrashHandler keeps H, and a second one
      // built while the first is the default also keeps H, so a crash is logged once before
      // reaching H.
      previous = old instanceof CrashHandler ? ((CrashHandler)old).previous : old;
   }

   public void uncaughtException(Thread thread, Throwable e) {
      GameLog.log("crash:" + Log.getStackTraceString(e));
      if(previous != null) {
         previous.uncaughtException(thread, e);
      }
   }
}
