/*
 * Owns the IAP configuration and the single worker, and builds that worker when initIAPConfig
 * receives the config JSON. Until then getWorker returns null and isNotEnable reads a default
 * IAPConfig. When the config is enabled, a full IAPWorkerV8 is created and asked to connect to
 * Google Play, and the connection callback runs the startup queries in order before it marks the
 * worker ready. When the config is disabled, the worker is an IAPWorkerV8 built from nulls, so
 * callers still get a non-null worker.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;

public class IAPWorkerCenter {
    private final IAPData data;
    private final Activity activity;
    private final IAPIDelegate delegate;
    private IAPWorker worker;
    private IAPConfig config;

    public IAPWorkerCenter(Activity activity, IAPIDelegate delegate) {
        this.data = new IAPData(activity);
        this.activity = activity;
        this.delegate = delegate;
        this.config = new IAPConfig();
    }

    private void initWorker(Activity activity, IAPIDelegate delegate) {
        IAPLogger.log("IAPWorkerCenter", "initWorker", "开始初始化Worker");
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Activity: " + (activity != null ? "非空" : "空"));
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Delegate: " + (delegate != null ? "非空" : "空"));

        // Always uses V8
        data.getLastIAPVersion();
        IAPLogger.log("IAPWorkerCenter", "initWorker", "初始化Worker，版本：" + "V8");
        worker = new IAPWorkerV8(activity, delegate, data, config);
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Worker创建完成: " + (worker != null ? "非空" : "空"));

        // Every step after connection runs in runInitCallback, so purchases and products are
        // queried only once the connect callback fires.
        worker.connectToGooglePlay(() -> runInitCallback(this));
    }

    private static void runInitCallback(IAPWorkerCenter c) {
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Google Play连接回调");
        IAPLogger.log("IAPWorkerCenter", "initWorker", "支持版本: " + c.worker.getSupportVersion()
                + ", 当前版本: " + c.worker.getVersion());

        // V8版本兼容所有版本，直接使用V8 Worker
        IAPLogger.log("IAPWorkerCenter", "initWorker", "V8版本兼容所有版本，开始初始化流程");

        // 执行V8版本初始化流程
        c.worker.queryPurchase();

        // Purchase history is queried only when the config treats consumables as non-consumables.
        // Products are queried after the purchase queries, and setReady(true) is the last step.
        if (c.config.isConsumeAsNonConsume()) {
            c.worker.queryHistoryPurchase();
        }

        c.worker.queryProducts();
        c.worker.setReady(true);
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Worker初始化完成，设置为就绪状态");
    }

    public IAPWorker getWorker() {
        IAPLogger.log("IAPWorkerCenter", "getWorker", "返回Worker: " + (worker != null ? "非空" : "空"));
        return worker;
    }

    /*
     *@brief 初始化IAP配置
     *@param String 配置信息的Json字符串
     */
    public void initIAPConfig(String configStr) {
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "开始初始化IAP配置");
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "配置JSON: " + configStr);

        // 完成IAPConfig的初始化
        config = new IAPConfig(configStr);
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "配置解析完成，enable: " + !config.isNotEnable());

        // 如果不需要启用IAP,不需要初始化Worker
        if (config.isNotEnable()) {
            IAPLogger.log("IAPWorkerCenter", "IAPWorkerCenter", "不启用购买流程，不做任何初始化.");
            // With a null activity the IAPWorkerV8 constructor returns before it creates its
            // product store, and no connection is started.
            worker = new IAPWorkerV8(null, null, null, null);
        } else {
            // 初始化V8 Worker
            IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "开始初始化Worker");
            initWorker(activity, delegate);
        }
    }

    public boolean isNotEnable() {
        return config.isNotEnable();
    }
}
