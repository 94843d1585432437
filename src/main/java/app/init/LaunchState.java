/*
 * Launch flags read by TaskRunnable; prefsName names the same preferences file that ChannelConfig
 * writes to.
 */
package app.init;

public class LaunchState {
   public static boolean isFirstLaunch;
   public static String prefsName = "Cocos2dxPrefsFiles";
}
