/*
 * Runs the app's startup setup from one call that receives the game activity. It installs a crash
 * handler, picks localized update-dialog text from the device language, and resolves the analytics
 * app key, secret and channel from shared preferences with fallbacks. It then fills five
 * friend-name slots and initializes Facebook, connectivity monitoring, launch state, Firebase
 * Analytics, in-app purchases, Adjust and the consent manager. All results live in static fields
 * of holder classes such as ChannelConfig, FacebookState, NetworkState and AnalyticsHolder.
 * initialize must run before requestConsentUpdate, which does nothing while activity or
 * consentHelper is still null.
 */
package app.init;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.a.AdUtils;
import com.facebook.appevents.b.AdSourceUtils;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPUtils;

import common.platform;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

import adapters.CallbackAdapter;
import analytics.AnalyticsHolder;
import attribution.AttributionListener;
import bridge.PlatformBridge;
import callbacks.ConsentResult;
import channel.ChannelConfig;
import channel.ChannelTracker;
import consent.ConsentFailureListener;
import consent.ConsentManager;
import consent.ConsentSuccessListener;
import holder.ActivityHolder;
import logging.CrashHandler;
import logging.GameLog;
import network.NetworkState;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.R;
import services.ServiceStarter;
import social.FacebookState;
import social.LoginCallback;
import social.ProfileCallback;
import social.ShareCallback;
import tasks.TaskRunnable;
import update.UpdateDialogStrings;

public abstract class SdkBootstrap {
   /**
    * Single shared callback handed to FacebookSdk.sdkInitialize during initialize.
    */
   public static final InitCallback initCallback = new InitCallback();
   public static final ArrayList pendingList = new ArrayList<>();
   public static final ArrayList pendingTasks = new ArrayList<>();
   public static final ArrayList pendingItems = new ArrayList<>();
   /**
    * Null until initialize stores the activity; requestConsentUpdate checks it before doing
    * anything.
    */
   public static AppActivity activity;
   /**
    * Created as the last step of initialize, so it stays null if any earlier step throws.
    */
   public static ConsentManager consentHelper;

   /**
    * Runs every step synchronously on the caller's thread in a fixed order, and returns only from
    * inside the friend-name loop once five slots are filled.
    */
   public static void initialize(AppActivity appActivity) {
      CrashHandler crashHandler = new CrashHandler();
      // Installed first so that an uncaught exception from any later step reaches CrashHandler.
      Thread.setDefaultUncaughtExceptionHandler(crashHandler);
      GameLog.log("init");
      activity = appActivity;
      Handler handler = new Handler();
      AdUtils.setActivity(appActivity);
      AdSourceUtils.init(appActivity);
      GameLog.activity = appActivity;
      // getLanguage gives a lowercase code such as "fr"; "en" and any code not listed below keep
      // the existing UpdateDialogStrings values, and only the "zh" branch also sets title.
      String language = Locale.getDefault().getLanguage();
      GameLog.log("语言:" + language);
      if(!language.equals("en")) {
         if(language.equals("zh")) {
            GameLog.log("中文");
            UpdateDialogStrings.title = "提示";
            UpdateDialogStrings.promptTitle = "提示";
            UpdateDialogStrings.updateMessage = "新版本可用，请升级！";
            UpdateDialogStrings.okButton = "确定";
            UpdateDialogStrings.updateDetail = "新版本更精彩，请更新!";
         } else if(language.equals("fr")) {
            UpdateDialogStrings.promptTitle = "Prompt";
            UpdateDialogStrings.updateMessage = "Nouvelle version disponible, S'il vous plaît Upgrade!";
            UpdateDialogStrings.okButton = "D'ACCORD";
            UpdateDialogStrings.updateDetail = "La nouvelle version est plus excitant, s'il vous plaît mettre à jour!";
         } else if(language.equals("it")) {
            UpdateDialogStrings.promptTitle = "Richiesta";
            UpdateDialogStrings.updateMessage = "Nuova versione disponibile, aggiornare!";
            UpdateDialogStrings.okButton = "OK";
            UpdateDialogStrings.updateDetail = "La nuova versione è più emozionante, si prega di aggiornare!";
         } else if(language.equals("de")) {
            UpdateDialogStrings.promptTitle = "prompt";
            UpdateDialogStrings.updateMessage = "Neue Version verfügbar ist, führen Sie ein Upgrade!";
            UpdateDialogStrings.okButton = "OK";
            UpdateDialogStrings.updateDetail = "Die neue Version ist noch spannender, bitte aktualisieren!";
         } else if(language.equals("es")) {
            UpdateDialogStrings.promptTitle = "Preguntar";
            UpdateDialogStrings.updateMessage = "Nueva versión disponible, por favor, actualice!";
            UpdateDialogStrings.okButton = "OK";
            UpdateDialogStrings.updateDetail = "La nueva versión es más emocionante, por favor, actualice!";
         } else if(language.equals("ru")) {
            UpdateDialogStrings.promptTitle = "подсказка";
            UpdateDialogStrings.updateMessage = "Новая версия доступна, пожалуйста, обновите!";
            UpdateDialogStrings.okButton = "ХОРОШО";
            UpdateDialogStrings.updateDetail = "Новая версия является более захватывающим, пожалуйста, обновите!";
         } else if(language.equals("ko")) {
            UpdateDialogStrings.promptTitle = "신속한";
            UpdateDialogStrings.updateMessage = "새 버전을 사용할 수, 업그레이드하세요!";
            UpdateDialogStrings.okButton = "그래";
            UpdateDialogStrings.updateDetail = "새 버전이 더 흥분, 업데이트하십시오!";
         } else if(language.equals("ja")) {
            UpdateDialogStrings.promptTitle = "プロンプト";
            UpdateDialogStrings.updateMessage = "新バージョン利用できる、アップグレードしてください！";
            UpdateDialogStrings.okButton = "OK";
            UpdateDialogStrings.updateDetail = "新しいバージョンは、よりエキサイティングで、更新してください！";
         } else if(language.equals("pt")) {
            UpdateDialogStrings.promptTitle = "Prompt";
            UpdateDialogStrings.updateMessage = "Nova versão disponível, por favor, atualize!";
            UpdateDialogStrings.okButton = "ESTÁ BEM";
            UpdateDialogStrings.updateDetail = "A nova versão é mais emocionante, por favor atualize!";
         } else if(language.equals("th")) {
            UpdateDialogStrings.promptTitle = "พร้อมรับคำ";
            UpdateDialogStrings.updateMessage = "รุ่นใหม่ที่สามารถใช้ได้กรุณาอัพเกรด!";
            UpdateDialogStrings.okButton = "ตกลง";
            UpdateDialogStrings.updateDetail = "รุ่นใหม่เป็นที่น่าตื่นเต้นมากขึ้นโปรดอัพเดต!";
         } else if(language.equals("hi")) {
            UpdateDialogStrings.promptTitle = "शीघ्र";
            UpdateDialogStrings.updateMessage = "नया संस्करण उपलब्ध है, अपग्रेड करें!";
            UpdateDialogStrings.okButton = "ठीक";
            UpdateDialogStrings.updateDetail = "नए संस्करण को और अधिक रोमांचक है, अपडेट कर लें!";
         } else if(language.equals("ms")) {
            UpdateDialogStrings.promptTitle = "prompt";
            UpdateDialogStrings.updateMessage = "Versi baru boleh didapati, sila upgrade!";
            UpdateDialogStrings.okButton = "OKAY";
            UpdateDialogStrings.updateDetail = "Versi baru yang lebih menarik, sila kemas kini!";
         } else if(language.equals("id")) {
            UpdateDialogStrings.promptTitle = "cepat";
            UpdateDialogStrings.updateMessage = "Versi baru yang tersedia, silahkan upgrade!";
            UpdateDialogStrings.okButton = "OKE";
            UpdateDialogStrings.updateDetail = "Versi baru yang lebih menarik, perbarui!";
         } else if(language.equals("vi")) {
            UpdateDialogStrings.promptTitle = "nhanh chóng";
            UpdateDialogStrings.updateMessage = "Phiên bản mới có sẵn, hãy nâng cấp!";
            UpdateDialogStrings.okButton = "ĐƯỢC";
            UpdateDialogStrings.updateDetail = "Các phiên bản mới là thú vị hơn, vui lòng cập nhật!";
         } else if(language.equals("tl")) {
            UpdateDialogStrings.promptTitle = "Paalala";
            UpdateDialogStrings.updateMessage = "May bagong bersyon, mangyaring mag-upgrade!";
            UpdateDialogStrings.okButton = "OK";
            UpdateDialogStrings.updateDetail = "Ang bagong bersyon ay mas kapana-panabik, mangyaring i-update!";
         }
      }

      // Platform, bridge and channel holders get the activity before the preference reads below
      // need ChannelConfig.context.
      platform.init(activity);
      PlatformBridge.init(activity);
      ActivityHolder.mainActivity = activity;
      ChannelConfig.context = activity;
      // Preference keys under which the analytics app key and secret are stored
      if((ChannelConfig.appKeyPrefKey = activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).getString("CurAppKey", "")).equals("")) {
         // getString returns the empty default when CurAppKey is absent, so a missing or empty
         // entry both fall back to this fixed key name.
         ChannelConfig.appKeyPrefKey = "um_appKey(new)";
      }

      if((ChannelConfig.appSecretPrefKey = ChannelConfig.context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).getString("CurAppSecret", "")).equals("")) {
         // Same fallback as the key: with no CurAppSecret stored, the secret is read from
         // "um_appSecret(new)".
         ChannelConfig.appSecretPrefKey = "um_appSecret(new)";
      }

      // Reads the key and secret under whichever names were chosen above; either ends up empty if
      // nothing is stored there.
      ChannelConfig.appKey = ChannelConfig.context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).getString(ChannelConfig.appKeyPrefKey, "");
      ChannelConfig.appSecret = ChannelConfig.context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).getString(ChannelConfig.appSecretPrefKey, "");
      if(ChannelConfig.appKey.equals("")) {
         // No stored key yet: pick one according to the configured selection type
         try {
            // The um_type string resource chooses how a key is selected; any other value leaves
            // appKey empty, and any exception, such as a missing resource, is swallowed so startup
            // continues.
            String selectionType = ChannelConfig.context.getResources().getString(R.string.um_type);
            if(selectionType.equals("country")) {
               ChannelConfig.selectKeyByCountry();
            } else if(selectionType.equals("weight")) {
               ChannelConfig.selectKeyByWeight();
            } else if(selectionType.equals("channel")) {
               ChannelConfig.selectKeyByChannel();
            }
         } catch (Exception ignored) {
         }
      }

      // A stored channel is used directly; otherwise ChannelTracker is called here and its result
      // used, with "Other" when it also returns empty.
      String storedChannel = ChannelConfig.getChannel();
      if(storedChannel.equals("")) {
         GameLog.log("本地没有友盟渠道，开启线程等待渠道");
         String trackedChannel = ChannelTracker.pidOfTrack(ChannelConfig.context);
         if(trackedChannel.equals("")) {
            GameLog.log("um渠道获取失败");
            GameLog.log("使用默认渠道 关闭线程");
            ChannelConfig.initWithChannel(ChannelConfig.appKey, "Other");
         } else {
            GameLog.log("um渠道获取完成 关闭线程");
            ChannelConfig.initWithChannel(ChannelConfig.appKey, trackedChannel);
         }
      } else {
         GameLog.log("本地有渠道，直接初始化");
         ChannelConfig.initWithChannel(ChannelConfig.appKey, storedChannel);
      }

      GameLog.log("init:" + ChannelConfig.appKey);
      GameLog.log("init");
      FacebookState.activity = activity;
      // The friend list is stored as one "&"-joined string, e.g. "Ann&Bob" becomes {"Ann", "Bob"};
      // absent or empty leaves a single empty entry.
      SharedPreferences preferences = activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
      String[] friendNames = new String[]{""};
      String savedFriendNames = preferences.getString("UserFrindNameList", "");
      if(!savedFriendNames.equals("")) {
         friendNames = savedFriendNames.split("&");
      }

      int index = 0;

      boolean isFirstLaunch;
      // Indices 0 to 4 fill friend slots; at index 5 the rest of the setup runs and the method
      // returns, so everything after the friend names lives in that branch.
      while(true) {
         if(index >= 5) {
            // The initialized flag makes a repeated initialize call skip the whole Facebook setup
            // block.
            if(!FacebookState.initialized) {
               GameLog.log("Facebook:initData");
               // Gives the Facebook SDK a single-thread executor before sdkInitialize starts using
               // it.
               FacebookSdk.setExecutor(Executors.newFixedThreadPool(1));
               FacebookSdk.sdkInitialize(FacebookState.activity.getApplicationContext(), initCallback);
               FacebookState.initialized = true;
               FacebookState.eventsLogger = AppEventsLogger.newLogger(FacebookState.activity);
               FacebookState.callbackManager = CallbackManager.Factory.create();
               // Login results routed through callbackManager are delivered to a CallbackAdapter;
               // the share dialog below registers on the same manager.
               LoginManager.getInstance().registerCallback(FacebookState.callbackManager, new CallbackAdapter(10));
               FacebookState.loginCallback = new LoginCallback();
               // The returned token is discarded here.
               AccessToken.getCurrentAccessToken();
               FacebookState.profileCallback = new ProfileCallback();
               (new ShareDialog(FacebookState.activity)).registerCallback(FacebookState.callbackManager, new ShareCallback());
               if(FacebookState.pendingPause) {
                  if(!FacebookState.initialized) {
                     FacebookState.pendingPause = true;
                  } else {
                     GameLog.log("onPause");
                  }
               }
            }

            // Connectivity is assumed up until the receiver registered below handles a
            // CONNECTIVITY_CHANGE broadcast.
            NetworkState.connected = true;
            NetworkState.activity = activity;
            new Thread(new TaskRunnable(6)).start();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            NetworkState.activity.registerReceiver(NetworkState.receiver, filter);
            ActivityHolder.activity = activity;
            // This logs LaunchState.isFirstLaunch before it is assigned a few lines down, so it
            // shows the value it held beforehand.
            GameLog.log("saveData:" + LaunchState.isFirstLaunch);
            // An absent or zero "isNewUser_1" in LaunchState.prefsName marks a first launch; any
            // other stored value marks a returning user.
            if(activity.getSharedPreferences(LaunchState.prefsName, Context.MODE_PRIVATE).getInt("isNewUser_1", 0) == 0) {
               isFirstLaunch = true;
            } else {
               isFirstLaunch = false;
            }

            LaunchState.isFirstLaunch = isFirstLaunch;
            GameLog.log("mIsFirstLaunch:" + LaunchState.isFirstLaunch);
            new Thread(new TaskRunnable(8)).start();
            GameLog.log("init");
            // Publishes the Firebase Analytics instance and sets the initialized flag in
            // AnalyticsHolder.
            AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            AnalyticsHolder.initialized = true;
            AnalyticsHolder.activity = activity;
            ServiceStarter.start();
            IAPUtils.getInstance().init(activity);
            GameLog.log("init");
            AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(appActivity);
            AnalyticsHolder.initialized = true;
            AnalyticsHolder.activity = appActivity;
            ServiceStarter.start();
            IAPUtils.getInstance().init(appActivity);
            // The Adjust token comes from a string resource; the SDK is configured for the
            // "production" environment and logs only errors.
            String adjustToken = appActivity.getString(com.belvalix.libbulldog.R.string.adjust_app_token);
            AdjustConfig config = new AdjustConfig(appActivity, adjustToken, "production");
            config.setOnAttributionChangedListener(new AttributionListener(18));
            config.setLogLevel(LogLevel.ERROR);
            Adjust.initSdk(config);
            // Created only after every other service, and required non-null by
            // requestConsentUpdate.
            consentHelper = new ConsentManager(appActivity);
            return;
         }

         // Fill the five friend name slots, using "???" for missing entries
         String[] names = FacebookState.friendNames;
         // The length check covers saved lists shorter than five; entries past index 4 are never
         // read. With {"Ann", "Bob"} the slots become Ann, Bob, ???, ???, ???.
         if(index < friendNames.length && !friendNames[index].equals("")) {
            names[index] = friendNames[index];
         } else {
            names[index] = "???";
         }

         GameLog.log("mUserFrindNameListKey:" + names[index]);
         ++index;
      }
   }

   /**
    * Does nothing unless initialize has completed, since both activity and consentHelper must be
    * set.
    */
   public static void requestConsentUpdate() {
      if(activity != null && consentHelper != null) {
         // One ConsentResult is shared by the success and failure listeners, so either outcome
         // reports through the same object.
         ConsentResult callback = new ConsentResult(21);
         // Only the first request is sent
         if(!consentHelper.requested) {
            // The flag is set before the request is issued, so a later call made before any
            // response arrives also sends nothing.
            consentHelper.requested = true;
            consentHelper.consentInformation.requestConsentInfoUpdate(consentHelper.activity, consentHelper.requestParameters, new ConsentSuccessListener(consentHelper, callback, 0), new ConsentFailureListener(consentHelper, callback, 0));
         }
      }

   }

   /**
    * Applies one debug switch to three independent loggers: GameLog, the Facebook SDK and the IAP
    * logger.
    */
   public static void setDebugEnabled(boolean enabled) {
      GameLog.debugEnabled = enabled;
      FacebookSdk.setIsDebugEnabled(enabled);
      // The APP_EVENTS logging behavior is only added when enabling; passing false does not remove
      // it.
      if(enabled) {
         GameLog.log("测试标准事件");
         FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
      }

      IAPLogger.setIsEnable(enabled);
   }
}
