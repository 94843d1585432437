/*
 * Keeps one process-wide instance that creates the IAP object with itself as the delegate and
 * passes each delegate callback on to the native game layer. init must run first, because onResume
 * and onDestroy skip their calls while iap is null. Each callback schedules its native call with
 * Cocos2dxHelper.runOnGLThread, so the native side runs on the GL thread and not on the caller's
 * thread. Lists of product ids are turned into a JSON array string before they are passed.
 */
package com.belvalix.iap;

import android.app.Activity;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;

// 内部单例实现
@SuppressWarnings("unused")
public class IAPUtils implements IAPIDelegate {

    // 懒加载内部类实现单例
    public static class IAPUtilsHolder {
        /**
         * Created when IAPUtilsHolder is first initialized, which the JVM does once under its
         * class-initialization lock, so concurrent first calls to getInstance get the same object.
         */
        private static final IAPUtils INSTANCE = new IAPUtils();

        private IAPUtilsHolder() {
        }

        public static IAPUtils getInstance() {
            return INSTANCE;
        }
    }

    // 公开的获取实例方法
    public static IAPUtils getInstance() {
        return IAPUtilsHolder.getInstance();
    }

    private IAP iap;

    // 私有构造函数
    private IAPUtils() {
    }

    public IAP getIap() {
        return iap;
    }

    public void init(Activity activity) {
        iap = new IAP(activity, this);
    }

    public void onResume() {
        if (iap != null) {
            iap.onResume();
        }
    }

    public void onDestroy() {
        if (iap != null) {
            iap.onDestroy();
        }
    }

    @Override
    public void lockScreen() {
        // Handle lock screen logic if needed
    }

    @Override
    public void unlockScreen() {
        // Handle unlock screen logic if needed
    }

    /*
     *@brief 同步商品信息结束
     */
    @Override
    public void onProductInfoSyncFinished() {
        Cocos2dxHelper.runOnGLThread(() -> IAPJniHelper.nativeOnProductInfoSyncFinished());
    }

    /*
     *@brief 通知Native层设置已购商品信息
     */
    @Override
    public void syncPurchasedProducts(List<String> productIds) {
        // The JSONArray is built from the list on the calling thread, and only its string form is
        // produced on the GL thread.
        JSONArray arr = new JSONArray(productIds);
        Cocos2dxHelper.runOnGLThread(() -> IAPJniHelper.nativeSyncPurchasedProducts(arr.toString()));
    }

    /*
     *@brief 通知Native层购买成功
     */
    @Override
    public void onProductPurchaseSuccess(String productId) {
        Cocos2dxHelper.runOnGLThread(() -> IAPJniHelper.nativeOnProductPurchaseSuccess(productId));
    }

    /*
     *@brief 通知Native层购买失败
     */
    @Override
    public void onProductPurchaseFail(String productId, int code, String err) {
        Cocos2dxHelper.runOnGLThread(() -> IAPJniHelper.nativeOnProductPurchaseFail(productId, code, err));
    }

    /*
     *@brief 通知Native层恢复购买结果
     */
    @Override
    public void onRestorePurchasesFinished(List<String> productIds) {
        JSONArray arr = new JSONArray(productIds);
        Cocos2dxHelper.runOnGLThread(() -> IAPJniHelper.nativeOnRestorePurchasesFinished(arr.toString()));

    }
}
