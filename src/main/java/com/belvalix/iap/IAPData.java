/*
 * Stores the last IAP worker version in the "iap_data" preferences. IAPWorker.setReady(true)
 * writes it and getSupportVersion reads it; "V8" is returned until a version has been stored.
 */
package com.belvalix.iap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class IAPData {
    private final SharedPreferences prefs;

    public IAPData(Activity activity) {
        prefs = activity.getSharedPreferences("iap_data", Context.MODE_PRIVATE);
    }

    public String getLastIAPVersion() {
        return prefs.getString("last_iap_version", "V8");
    }

    public void setLastIAPVersion(String version) {
        prefs.edit().putString("last_iap_version", version).apply();
    }
}
