/*
 * Writes debug lines under the tag "IAP" in the form Class.method: message, and stays off until
 * setIsEnable(true) is called. Callers still build the message string while logging is off.
 */
package com.belvalix.iap;

import android.util.Log;

public class IAPLogger {
    private static boolean enable;

    public static void setIsEnable(boolean isEnable) {
        enable = isEnable;
    }

    public static void log(String className, String method, String message) {
        if (enable) {
            Log.d("IAP", className + "." + method + ": " + message);
        }
    }
}
