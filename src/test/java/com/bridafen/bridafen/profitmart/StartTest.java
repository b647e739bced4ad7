/*
 * Checks a first launch with no saved login: the splash leads to MainActivity, the IMEI is stored
 * as "not available", and the guest texts appear.
 */
package com.bridafen.bridafen.profitmart;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppRun {

    @Test
    public void withNoLoginTheSplashOpensMainActivity() {
        open(SplashActivity.class);
        MainActivity main = next(MainActivity.class);
        assertEquals("not available", ObjectHolder.sharedPref.getPref(ePrefTAG.IMEI.tag, null));
        assertTrue(texts(main), texts(main).contains("  Guest\n  Client"));
    }
}
