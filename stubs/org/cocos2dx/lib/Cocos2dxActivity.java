// Stand-in for the Cocos2d-x engine's activity: the engine is a host and is not rebuilt here.
// Like the engine's, it loads the game's native library; stubs/native/cocos2dcpp.c stands in for it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No GL view is made here, unlike the engine's.
        System.loadLibrary("cocos2dcpp");
    }
}
