package com.belvalix.iap.product;

import java.util.HashMap;
import java.util.Map;

import x4.i_2;

/**
 * IAP V8产品管理类
 * 统一处理所有类型的商品（消耗品和非消耗品），合并V5和V6的功能
 */
public class IAPProductsV8 extends IAPProducts {
    // 商品详情映射
    private final Map<String, i_2> productDetailsMap = new HashMap<>();

    /**
     * 添加商品详情
     *
     * @param productDetails 商品详情对象
     */
    public void addProductDetail(i_2 productDetails) {
        // Alias of addProductDetails. Both write the same map.
        addProductDetails(productDetails);
    }

    /**
     * 添加商品详情对象
     *
     * @param productDetails 商品详情对象
     */
    public void addProductDetails(i_2 productDetails) {
        // Entries are keyed by productDetails.c, and a later object with the same key replaces the
        // earlier one.
        productDetailsMap.put(productDetails.c, productDetails);
    }

    /**
     * 获取商品详情
     *
     * @param productId 商品ID
     * @return 商品详情对象
     */
    public i_2 getDetails(String productId) {
        return getProductDetails(productId);
    }

    /**
     * 获取商品详情
     *
     * @param productId 商品ID
     * @return 商品详情对象
     */
    public i_2 getProductDetails(String productId) {
        // Returns null for an unknown id or before any details were added.
        return productDetailsMap.get(productId);
    }
}
