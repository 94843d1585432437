/*
 * The engine activity. It starts the SDKs after the engine's own onCreate, hands every resume to
 * the IAPUtils instance, and shuts IAP down before the engine's own destroy steps.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.belvalix.iap.IAPUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.init.SdkBootstrap;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkBootstrap.initialize(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IAPUtils.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        IAPUtils.getInstance().onDestroy();
        super.onDestroy();
    }
}
