/*
 * Handles one-time products: loads details for every configured consumable and non-consumable id,
 * caches them, and starts purchases from that cache. queryProducts sends one request for all the
 * ids and sets isProductSyncing. notifyQueryProductsResult fills products and the details map,
 * tells the delegate on the UI thread, and clears the flag. startPurchase must follow a successful
 * query, because it reads only the cached details and reports ProductNotExist when none are found.
 */
package com.belvalix.iap.worker;

import a0.g_2;

import app.bridge.MultiWrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzbg;
import com.google.android.gms.internal.play_billing.zzbt;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPErrorCode;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductInfo;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProductsV8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m1.z_2;

import x4.e_2;
import x4.h_2;
import x4.i_2;
import x4.n_2;

/**
 * IAP V8 Worker实现类
 * V8版本合并V5和V6功能，统一处理所有类型商品
 * 继承IAPWorker抽象类
 */
public class IAPWorkerV8 extends IAPWorker {

    public IAPWorkerV8(Activity activity, IAPIDelegate delegate, IAPData data, IAPConfig config) {
        super(activity, delegate, data, config);
        // A null activity marks the disabled worker built by IAPWorkerCenter. The constructor
        // stops here, so products keeps whatever the parent constructor left in it.
        if (activity == null) {
            return;
        }
        this.products = new IAPProductsV8();
        IAPLogger.log("IAPWorkerV8", "IAPWorkerV8", "V8版本初始化 - 合并V5和V6功能");
    }

    /**
     * 获取版本常量
     */
    @Override
    public String getVersion() {
        return "V8";
    }

    /**
     * 获取V8产品管理对象
     */
    private IAPProductsV8 getProductsV8() {
        // The cast holds for workers built with a non-null activity, since their constructor
        // stores an IAPProductsV8 in products.
        return (IAPProductsV8) products;
    }

    /**
     * 查询商品信息（V8版本使用统一的方式）
     * V8合并了V5和V6的商品查询逻辑，使用统一的商品查询方式
     */
    @Override
    public void queryProducts() {
        // The flag is set just before the request and cleared on every path of
        // notifyQueryProductsResult, so a call made while a request is pending is dropped rather
        // than queued.
        if (isProductSyncing) {
            IAPLogger.log("IAPWorkerV8", "queryProducts", "重复的商品请求，忽略");
            return;
        }

        IAPLogger.log("IAPWorkerV8", "queryProducts", "开始查询商品.");

        // 获取所有需要查询的产品ID
        List<String> productIdList = config.getProductIds(new IAPProductType[]{IAPProductType.Consumable, IAPProductType.Non_Consumable});
        IAPLogger.log("IAPWorkerV8", "queryProducts", "配置中的商品ID列表: " + productIdList);
        ArrayList<x4.m_2> productList = new ArrayList<>();

        for (String productId : productIdList) {
            IAPLogger.log("IAPWorkerV8", "queryProducts", "添加商品到查询列表: " + productId);
            // 构建单个商品的查询参数（一次性购买类型）
            q5.a_2 productBuilder = new q5.a_2(15, false);
            productBuilder.c = productId;
            // Each id is requested with the type string "inapp", whether it is configured as
            // consumable or non-consumable.
            productBuilder.d = "inapp";
            productList.add(productBuilder.b());
        }

        MultiWrapper paramsBuilder = new MultiWrapper(27);
        paramsBuilder.setProductList(productList);
        if (paramsBuilder.value == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        g_2 params = new g_2(paramsBuilder);
        // The flag is set only after the parameters are built, so if the exception above is thrown
        // the flag stays false and a later call can try again.
        isProductSyncing = true;
        billingClient.e(params, (billingResult, productDetailsResult) ->
                notifyQueryProductsResult(this, billingResult, productDetailsResult));
    }

    /**
     * 处理商品详情查询结果并通知
     */
    private static void notifyQueryProductsResult(IAPWorkerV8 w, e_2 billingResult, n_2 productDetailsResult) {
        // Only the branch where billingResult.a is 0 and at least one detail returned fills the
        // cache and notifies the delegate.
        if (billingResult.a == 0) {
            // Both empty cases clear the flag and return without notifying the delegate or setting
            // isProductSyncFinished.
            if (productDetailsResult == null) {
                IAPLogger.log("IAPWorkerV8", "queryProducts", "未查询到任何商品。");
                w.isProductSyncing = false;
                return;
            }
            List<i_2> productDetailsList = productDetailsResult.a;
            if (productDetailsList.size() <= 0) {
                IAPLogger.log("IAPWorkerV8", "queryProducts", "未查询到任何商品。");
                w.isProductSyncing = false;
                return;
            }
            // 成功查询所有商品详情
            for (i_2 details : productDetailsList) {
                h_2 oneTimeOffer = details.a();
                String productId = details.e;
                // A detail with no a() is still cached, with "Error" as its price text.
                String priceStr = oneTimeOffer != null ? oneTimeOffer.a : "Error";
                IAPLogger.log("IAPWorkerV8", "queryProducts", "查询到商品: " + productId + ": " + priceStr);
                // Each detail goes into two stores: an IAPProductInfo in products, and the detail
                // itself in the IAPProductsV8 map keyed by details.c. startPurchase later looks up
                // that map with the product id it is given.
                w.products.addProductInfo(new IAPProductInfo(details.c, productId, details.f, priceStr));
                ((IAPProductsV8) w.products).addProductDetails(details);
            }
            // The delegate is told once per successful result, after all details are cached, so a
            // listener that reads products sees the full set.
            w.activity.runOnUiThread(w.delegate::onProductInfoSyncFinished);
            w.isProductSyncFinished = true;
        } else {
            // On this branch isProductSyncFinished keeps its old value, and the flag is cleared
            // below so queryProducts can run again.
            IAPLogger.log("IAPWorkerV8", "queryProducts", "查询商品失败: " + billingResult);
        }
        w.isProductSyncing = false;
    }

    /**
     * 购买流程调用失败并通知
     */
    private static void notifyFlowStartFail(IAPWorkerV8 w, String productId, e_2 billingResult) {
        // Reports the FlowStartError code, with billingResult.c as the message text.
        w.delegate.onProductPurchaseFail(productId, IAPErrorCode.FlowStartError.getErrorCode(), billingResult.c);
    }

    /**
     * 未找到商品详情并通知
     */
    private static void notifyProductNotExist(IAPWorkerV8 w, String productId) {
        w.delegate.onProductPurchaseFail(productId, IAPErrorCode.ProductNotExist.getErrorCode(), "未找到商品详情");
    }

    /**
     * 开始购买流程（V8版本）
     * V8版本使用统一的购买流程处理所有类型商品
     */
    @Override
    public void startPurchase(String productId) {
        IAPLogger.log("IAPWorkerV8", "startPurchase", "开始购买流程，产品ID: " + productId);

        // preCheckPurchasingProduct decides whether this purchase may start. When it returns
        // false, nothing is reported from this method.
        if (!preCheckPurchasingProduct(productId)) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "预检查失败，退出购买");
            return;
        }

        isPurchasing = true;
        IAPLogger.log("IAPWorkerV8", "startPurchase", "开始购买");

        // 直接从已缓存的商品详情获取，不重新查询
        i_2 productDetails = getProductsV8().getProductDetails(productId);
        if (productDetails == null) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "未找到商品详情: " + productId);
            IAPLogger.log("IAPWorkerV8", "startPurchase", "可能的原因：1. 商品查询未完成 2. 商品查询失败 3. 商品ID不存在");
            activity.runOnUiThread(() -> notifyProductNotExist(this, productId));
            return; // 未找到商品详情
        }

        q5.a_2 builder = new q5.a_2(14, false);
        builder.c = productDetails;
        // 安全地获取offer token
        if (productDetails.a() != null) {
            String offerToken = productDetails.a().b;
            if (null != offerToken) builder.d = offerToken;
        }
        // This throws if builder.c is null. productDetails is non-null here.
        zzbg.zzc(builder.c, "ProductDetails is required for constructing ProductDetailsParams.");

        List<x4.d_2> params = Collections.singletonList(new x4.d_2(builder));

        // 创建购买参数
        ArrayList<x4.d_2> productDetailsParamsList = new ArrayList<>(params);
        if (productDetailsParamsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }

        for (x4.d_2 productDetailsParams : productDetailsParamsList) {
            if (productDetailsParams == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }

        z_2 purchaseParams =
                new z_2();
        purchaseParams.b = !productDetailsParamsList.isEmpty() && !productDetailsParamsList.get(0).a.b.optString("packageName").isEmpty();

        boolean hasOldPurchaseInfo = !TextUtils.isEmpty(null)
                || !TextUtils.isEmpty(null);
        boolean noExternalTransactionId = TextUtils.isEmpty(null);

        if (hasOldPurchaseInfo && !noExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }

        purchaseParams.c =
                new r0.a_2(19);
        purchaseParams.d = new ArrayList<>();
        purchaseParams.a = zzbt.zzj(productDetailsParamsList);

        // The launch call needs the activity. A non-zero billingResult.a is sent to the delegate
        // as FlowStartError, and a result of 0 leads to no report from this method.
        e_2 billingResult = billingClient.d(activity, purchaseParams);
        if (billingResult.a != 0) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "购买失败: " + billingResult);
            activity.runOnUiThread(() -> notifyFlowStartFail(this, productId, billingResult));
        }
    }

}
