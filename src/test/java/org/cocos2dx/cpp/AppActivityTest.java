/*
 * Checks that launching AppActivity hands it to SdkBootstrap and its consent helper, and replaces
 * the IAP object held by IAPUtils.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.belvalix.iap.IAPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.init.SdkBootstrap;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startRunsSdkBootstrap() {
        Object earlierIap = IAPUtils.getInstance().getIap();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, SdkBootstrap.activity);
        assertNotNull(IAPUtils.getInstance().getIap());
        // The IAP object read before launch must differ, which shows that startup installs a new
        // one rather than keeping the earlier one.
        assertNotSame(earlierIap, IAPUtils.getInstance().getIap());
        assertSame(activity, SdkBootstrap.consentHelper.activity);
    }
}
