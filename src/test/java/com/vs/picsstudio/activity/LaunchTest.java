/*
 * Checks the splash screen against the stats server: the ad keys it saves, what happens offline or
 * when the request fails, and that home opens exactly two seconds after launch with back ignored.
 * launch() waits until the splash writes AdvFlag 0 into UtilsFile's preferences, which every one
 * of these paths does.
 */
package com.vs.picsstudio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vs.picsstudio.AppTestBase;
import com.vs.picsstudio.utils.Constatnts;
import com.vs.picsstudio.utils.SettingValue;
import com.vs.picsstudio.utils.UtilsFile;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    private SplashActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // AdvFlag reads as -1 until written, so the wait ends only once the splash has stored 0.
        waitFor(() -> UtilsFile.pref != null && UtilsFile.pref.getInt("AdvFlag", -1) == 0);
        return splash;
    }

    private static void assertBackIsIgnoredAndHomeOpensAfterTwoSeconds(SplashActivity splash) {
        splash.onBackPressed();
        // At 1.9 seconds nothing has started; the next 100 ms reach 2 seconds, when home must have
        // started and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSavesTheServersAdKeysAndOpensHome() throws Exception {
        SplashActivity splash = launch();
        // Shows that the splash also starts crash reporting.
        assertTrue(logged("Fabric", "Crashlytics started"));
        // Cleared first, so the assertions below prove the values came from the saved preferences
        // and not from a field left over.
        SettingValue.bannerAdvKey = "";
        SettingValue.getInstance(splash).loadSettingValue();
        assertEquals("stub-banner-key", SettingValue.bannerAdvKey);
        assertEquals("stub-interstitial-key", SettingValue.interstitialAdvKey);
        assertEquals("stub-native-key", SettingValue.nativeAdvKey);
        assertEquals("stub-video-key", SettingValue.videoAdvKey);
        assertBackIsIgnoredAndHomeOpensAfterTwoSeconds(splash);
    }

    @Test
    public void withoutConnectionTheFlagIsResetAndHomeStillOpens() throws Exception {
        disconnect();
        SplashActivity splash = launch();
        // With no network no key is fetched, so the banner key keeps its default.
        assertEquals("", SettingValue.bannerAdvKey);
        assertBackIsIgnoredAndHomeOpensAfterTwoSeconds(splash);
    }

    @Test
    public void anUnsuccessfulReplyOrAServerErrorLeavesTheKeys() throws Exception {
        SettingValue.getInstance(context()).saveSetting(SettingValue.str_bannerAdvKey, "saved-key");
        // Restarts the server on other data; as the test name says, its reply is unsuccessful, and
        // the saved key must survive it.
        serveOnly("adsapp.128=A|market://a|a.png\n");
        launch();
        assertEquals("saved-key", SettingValue.bannerAdvKey);
        // Reset so the second wait does not end on the first launch's pref object.
        UtilsFile.pref = null;
        // A path the server does not serve, so the second launch meets a server error.
        Constatnts.Url = server.url() + "missing/";
        launch();
        assertEquals("saved-key", SettingValue.bannerAdvKey);
    }
}
