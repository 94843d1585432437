/*
 * Keeps product details by id. Adding a second info with the same productId replaces the first,
 * and an unknown id gives null, which IAP.getProductPrice turns into "".
 */
package com.belvalix.iap.product;

import com.belvalix.iap.IAPProductInfo;

import java.util.HashMap;
import java.util.Map;

public class IAPProducts {
    private final Map<String, IAPProductInfo> productInfoMap = new HashMap<>();

    public void addProductInfo(IAPProductInfo info) {
        productInfoMap.put(info.productId, info);
    }

    public IAPProductInfo getProductInfo(String productId) {
        return productInfoMap.get(productId);
    }
}
