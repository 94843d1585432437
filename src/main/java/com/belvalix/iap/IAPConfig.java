/*
 * Parses the IAP JSON once, in the constructor, into an ordered map from product id to type plus
 * two flags. The no-argument constructor gives an empty config that is not enabled.
 */
package com.belvalix.iap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's IAP configuration, e.g. {"enable":true,"consumeAsNonConsume":false,
 * "products":[{"id":"gems_100","type":"Consumable"},{"id":"no_ads","type":"Non_Consumable"}]}.
 */
public class IAPConfig {
    private final Map<String, IAPProductType> products = new LinkedHashMap<>();
    private boolean enable;
    private boolean consumeAsNonConsume;

    public IAPConfig() {
    }

    public IAPConfig(String json) {
        // enable is set last, so JSON that fails part way leaves the config not enabled.
        try {
            JSONObject o = new JSONObject(json);
            JSONArray list = o.optJSONArray("products");
            // A missing "products" array leaves the map empty while both flags are still read, so
            // a config can be enabled with no products. An unknown type string makes valueOf
            // throw, which keeps the products read up to that point.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                // A repeated id keeps its first position in the map but takes the later type.
                products.put(p.getString("id"), IAPProductType.valueOf(p.getString("type")));
            }
            consumeAsNonConsume = o.optBoolean("consumeAsNonConsume");
            enable = o.optBoolean("enable");
        } catch (Exception e) {
            IAPLogger.log("IAPConfig", "IAPConfig", "unreadable config: " + e);
        }
    }

    public boolean isNotEnable() {
        return !enable;
    }

    public boolean isConsumeAsNonConsume() {
        return consumeAsNonConsume;
    }

    /**
     * Results follow config order. With the example above, passing only Non_Consumable gives
     * ["no_ads"], and passing both types gives ["gems_100","no_ads"].
     */
    public List<String> getProductIds(IAPProductType[] types) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, IAPProductType> e : products.entrySet()) {
            if (Arrays.asList(types).contains(e.getValue())) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /**
     * null for an id not in the config.
     */
    public IAPProductType getProductType(String productId) {
        return products.get(productId);
    }
}
