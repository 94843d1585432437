/*
 * Drives the app's startup through Robolectric and checks what it leaves in static fields, shared
 * preferences and the log. Each test builds AppActivity with start(), which then waits for the
 * startup threads. This lets the fields of ChannelConfig, UpdateDialogStrings, FacebookState,
 * NetworkState and LaunchState settle before they are read. Preferences written during one start
 * stay visible to the next start in the same test, so tests stage a value, restart, and check
 * whether it was kept or replaced. Tests that change JVM-wide state, such as the default locale or
 * the uncaught-exception handler, put it back in a finally block.
 */
package app.init;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.belvalix.iap.IAPLogger;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.Arrays;
import java.util.Locale;

import channel.ChannelConfig;
import logging.CrashHandler;
import logging.GameLog;
import network.NetworkState;
import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import social.FacebookState;
import update.UpdateDialogStrings;

@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {
   /**
    * The preferences file that startup reads and writes. Mode 0 is Context.MODE_PRIVATE, and the
    * tests write with commit(), which is synchronous, so the next start() sees the values.
    */
   static SharedPreferences prefs() {
      return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFiles", 0);
   }

   // Waits until no startup thread (TaskRunnable kind 6 or 8) is still running.
   @Before
   public void settle() throws InterruptedException {
      // Gives up after 500 polls of 10 ms, about five seconds, without failing, so a stuck thread
      // only slows the test and the asserts after it decide the outcome. A thread counts as busy
      // while any frame of its stack belongs to tasks.TaskRunnable.
      for(int i = 0; i < 500 && Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.stream(s).anyMatch(f -> f.getClassName().equals("tasks.TaskRunnable"))); i++) {
         Thread.sleep(10);
      }
   }

   /**
    * setup() takes the activity through create, start and resume on the test thread; the settle
    * afterwards covers the work that startup hands to other threads.
    */
   AppActivity start() throws InterruptedException {
      AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
      settle();
      return a;
   }

   /**
    * Counts captured log entries whose message contains the text, not occurrences, so tests can
    * use it to prove that something was logged exactly once.
    */
   static long logs(String part) {
      return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(part)).count();
   }

   /**
    * Replaces the application metadata that the package manager hands out with a bundle holding
    * only UMENG_CHANNEL, so the next start() reads it. Passing null stores a null value under the
    * key.
    */
   static void track(String channel) {
      Application app = RuntimeEnvironment.getApplication();
      Bundle meta = new Bundle();
      meta.putString("UMENG_CHANNEL", channel);
      shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
   }

   /**
    * Compares in this fixed order: title, promptTitle, updateMessage, okButton, updateDetail.
    */
   static void assertStrings(String... s) {
      assertArrayEquals(s, new String[]{UpdateDialogStrings.title, UpdateDialogStrings.promptTitle, UpdateDialogStrings.updateMessage, UpdateDialogStrings.okButton, UpdateDialogStrings.updateDetail});
   }

   @Test
   public void updateStringsFollowLanguage() throws Exception {
      Locale old = Locale.getDefault();
      try {
         // Dutch has no expected strings of its own and gets the same English text as en.
         for(String lang : new String[]{"en", "nl"}) {
            Locale.setDefault(new Locale(lang));
            start();
            assertStrings("Prompt", "Prompt", "New version available, please upgrade!", "OK", "The new version is more exciting, please update!");
         }
         Locale.setDefault(Locale.GERMAN);
         start();
         // Only the German set differs in case between title and promptTitle: "Prompt" against
         // "prompt".
         assertStrings("Prompt", "prompt", "Neue Version verfügbar ist, führen Sie ein Upgrade!", "OK", "Die neue Version ist noch spannender, bitte aktualisieren!");
         Locale.setDefault(Locale.CHINA);
         start();
         assertStrings("提示", "提示", "新版本可用，请升级！", "确定", "新版本更精彩，请更新!");
      } finally {
         // The default locale is JVM-wide, so restoring it keeps later tests from starting in
         // Chinese.
         Locale.setDefault(old);
      }
   }

   @Test
   public void analyticsKeyIsPickedThenReadBack() throws Exception {
      Locale old = Locale.getDefault();
      try {
         Locale.setDefault(new Locale("nl", "NL"));
         start();
         // Under nl-NL the first start sets the preference names but leaves appKey empty, and
         // nothing is pinned, because the US start that follows still picks key_us.
         assertEquals("um_appKey(new)", ChannelConfig.appKeyPrefKey);
         assertEquals("um_appSecret(new)", ChannelConfig.appSecretPrefKey);
         assertEquals("", ChannelConfig.appKey);
         Locale.setDefault(Locale.US);
         start();
         assertEquals("key_us", ChannelConfig.appKey);
         Locale.setDefault(new Locale("nl", "NL"));
         start();
         // Switching back to nl-NL keeps key_us and secret_us, so once a key is chosen, later
         // starts read it back instead of choosing by locale again.
         assertEquals("key_us", ChannelConfig.appKey);
         assertEquals("secret_us", ChannelConfig.appSecret);
      } finally {
         Locale.setDefault(old);
      }
      // Both selectors write straight into preferences under the um_appKey(new) and
      // um_appSecret(new) names. Here the weighted pick gives key_w, and the channel pick for GP
      // gives secret_gp.
      ChannelConfig.selectKeyByWeight();
      assertEquals("key_w", prefs().getString("um_appKey(new)", ""));
      track("GP");
      ChannelConfig.selectKeyByChannel();
      assertEquals("secret_gp", prefs().getString("um_appSecret(new)", ""));
      // CurAppKey and CurAppSecret name other preference keys. After a restart, appKeyPrefKey
      // becomes "k" and the values come from "k" and "s", giving K1 and S1.
      prefs().edit().putString("CurAppKey", "k").putString("CurAppSecret", "s").putString("k", "K1").putString("s", "S1").commit();
      start();
      assertEquals("k", ChannelConfig.appKeyPrefKey);
      assertEquals("K1", ChannelConfig.appKey);
      assertEquals("S1", ChannelConfig.appSecret);
   }

   @Test
   public void channelIsStoredThenTrackedThenOther() throws Exception {
      track("GP");
      start();
      assertEquals("GP", ChannelConfig.channel);
      // The new channel X in the metadata is ignored, because GP was stored by the first start.
      track("X");
      start();
      assertEquals("GP", ChannelConfig.channel);
      prefs().edit().clear().commit();
      // With preferences cleared and a null channel in the metadata, startup falls back to
      // "Other", and getChannel() agrees with the field.
      track(null);
      start();
      assertEquals("Other", ChannelConfig.channel);
      assertEquals("Other", ChannelConfig.getChannel());
   }

   @Test
   public void friendNamesFillFiveSlotsAndFacebookStartsOnce() throws Exception {
      // The expected array matches a split on a single '&'. "Ann&&Bob" gives Ann, then an empty
      // piece shown as ???, then Bob, and the two unfilled slots also read ???.
      prefs().edit().putString("UserFrindNameList", "Ann&&Bob").commit();
      start();
      assertArrayEquals(new String[]{"Ann", "???", "Bob", "???", "???"}, FacebookState.friendNames);
      Object manager = FacebookState.callbackManager;
      prefs().edit().clear().commit();
      start();
      assertArrayEquals(new String[]{"???", "???", "???", "???", "???"}, FacebookState.friendNames);
      // The second start refills friendNames but keeps the same callback manager, so the Facebook
      // setup is expected to run only once.
      assertSame(manager, FacebookState.callbackManager);
   }

   @Test
   public void networkStateFollowsBroadcasts() throws Exception {
      AppActivity a = start();
      // Robolectric's default active network reports itself connected, so the first start sees
      // true.
      assertTrue(NetworkState.connected);
      ConnectivityManager cm = (ConnectivityManager)a.getSystemService(ConnectivityManager.class);
      shadowOf(cm).setActiveNetworkInfo(null);
      a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
      // Broadcast receivers run on the main looper, which Robolectric holds until it is idled, so
      // without this step the flag would still hold its old value.
      ShadowLooper.idleMainLooper();
      assertFalse(NetworkState.connected);
      // The broadcast carries no extras, so the new state can only come from the active network
      // set here: Wi-Fi, CONNECTED.
      shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
      a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
      ShadowLooper.idleMainLooper();
      assertTrue(NetworkState.connected);
   }

   @Test
   public void firstLaunchIsCountedOnce() throws Exception {
      start();
      assertTrue(LaunchState.isFirstLaunch);
      // The isNewUser_1 counter is written off the test thread, so this loop polls for up to about
      // five seconds until the value lands, and the second start is expected to find it there.
      for(int i = 0; i < 500 && prefs().getInt("isNewUser_1", 0) == 0; i++) {
         Thread.sleep(10);
      }
      start();
      assertFalse(LaunchState.isFirstLaunch);
   }

   @Test
   public void consentIsRequestedOnceAfterInitialize() throws Exception {
      // Logging is switched on so the consent line can be counted below.
      SdkBootstrap.setDebugEnabled(true);
      SdkBootstrap.consentHelper = null;
      // A request made before any activity exists is not kept, so after start the helper still
      // reports requested as false.
      SdkBootstrap.requestConsentUpdate();
      start();
      assertFalse(SdkBootstrap.consentHelper.requested);
      SdkBootstrap.requestConsentUpdate();
      // Two requests in a row mark the helper as requested but gather consent only once, giving a
      // single consent:gathered entry.
      SdkBootstrap.requestConsentUpdate();
      assertTrue(SdkBootstrap.consentHelper.requested);
      assertEquals(1, logs("consent:gathered"));
   }

   @Test
   public void debugSwitchTurnsLogsOnAndOff() {
      SdkBootstrap.setDebugEnabled(true);
      GameLog.log("g1");
      IAPLogger.log("T", "m", "i1");
      // Turning debug on also enables the Facebook SDK's debug mode and its APP_EVENTS logging
      // behavior.
      assertTrue(FacebookSdk.debugEnabled && FacebookSdk.loggingBehaviors.contains(LoggingBehavior.APP_EVENTS));
      SdkBootstrap.setDebugEnabled(false);
      GameLog.log("g2");
      IAPLogger.log("T", "m", "i2");
      assertFalse(FacebookSdk.debugEnabled);
      // The counts are for g1, i1, g2 and i2 in that order. Messages logged while debug was on
      // appear once, and those logged after it was switched off are absent.
      assertEquals(Arrays.asList(1L, 1L, 0L, 0L), Arrays.asList(logs("g1"), logs("i1"), logs("g2"), logs("i2")));
   }

   @Test
   public void crashReachesHandlerOnceAndTheEarlierOne() throws Exception {
      Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
      Throwable[] seen = new Throwable[1];
      // This recording handler is installed before startup, so it is the earlier handler that
      // CrashHandler is expected to pass crashes on to.
      Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
      try {
         start();
         // Startup runs twice, yet the asserts below still expect a single "boom" log entry and
         // delivery to the recording handler.
         start();
         SdkBootstrap.setDebugEnabled(true);
         assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
         Thread t = new Thread(() -> {
            throw new IllegalStateException("boom");
         });
         t.start();
         // The default handler runs on the crashing thread before that thread dies, so seen[0] is
         // set once join() returns.
         t.join();
         assertEquals("boom", seen[0].getMessage());
         assertEquals(1, logs("boom"));
      } finally {
         // The default handler is JVM-wide, so leaving CrashHandler installed would route crashes
         // in later tests through it.
         Thread.setDefaultUncaughtExceptionHandler(old);
      }
   }
}
