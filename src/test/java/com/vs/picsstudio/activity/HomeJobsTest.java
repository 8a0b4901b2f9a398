/*
 * Checks the home screen's jobs under Robolectric: the five-slide pager and its timer task, the
 * banner slots on home and welcome with and without a network, the interstitial on every second
 * step, the rate, share and more-apps intents, and the back flow between home and welcome. Each
 * test builds its own activities against the server that AppTestBase starts.
 */
package com.vs.picsstudio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;
import com.vs.picsstudio.AppTestBase;
import com.vs.picsstudio.R;
import com.vs.picsstudio.utils.SettingValue;
import com.vs.picsstudio.utils.UtilsFile;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class HomeJobsTest extends AppTestBase {

    @Test
    public void theSlideshowShowsFiveSlidesAndWrapsToTheFirstUntilClosed() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = screen.get();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        ((CirclePageIndicator) home.findViewById(R.id.indicator)).setCurrentItem(3);
        // Moving the indicator must move the pager to the same page.
        assertEquals(3, pager.getCurrentItem());

        // Sets the page field before running the timer task by hand, so the sequence of shown
        // slides starts from a known value.
        home.page = 0;
        List<Integer> shown = new ArrayList<>();
        // Stops after at most 12 runs, or once slide 4 has been seen and the pager is back on 0,
        // the wrap named in the test.
        while (shown.size() < 12 && !(shown.contains(4) && pager.getCurrentItem() == 0)) {
            // Called directly instead of waiting for the timer, so the test does not depend on
            // wall-clock time.
            home.new RemindTask().run();
            shown.add(pager.getCurrentItem());
        }
        // The list is put into the failure message to show the order the slides came in.
        assertTrue(shown.toString(), shown.containsAll(List.of(0, 1, 2, 3, 4)));
        assertEquals(0, pager.getCurrentItem());
        // Destroying the screen must cancel its timer; scheduling on a cancelled java.util.Timer
        // throws IllegalStateException, which the next line expects.
        screen.destroy();
        assertThrows(IllegalStateException.class, () -> home.timer.schedule(home.new RemindTask(), 0));
    }

    @Test
    public void eachAdSlotFallsBackToAnAdMobBannerWithTheSavedKey() {
        // Saved before any activity starts, so the banners can only get it through the stored
        // preferences.
        SettingValue.getInstance(context()).saveSetting(SettingValue.str_bannerAdvKey, "saved-banner");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Two slots on home and one on welcome; each must be visible and hold exactly one AdView.
        for (ViewGroup slot : List.<ViewGroup>of(home.findViewById(R.id.lyaoutAdv), home.findViewById(R.id.lyaoutAdv1), welcome.findViewById(R.id.layoutAdv))) {
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertEquals(1, slot.getChildCount());
            assertTrue(slot.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        }
        // One AdMob log line per slot shows that each banner was built with the saved key.
        assertEquals(3, ShadowLog.getLogsForTag("AdMob").stream().filter(log -> log.msg.contains("banner saved-banner")).count());
    }

    @Test
    public void withoutConnectionTheAdSlotsAreGone() {
        // The network is removed before any screen starts, so all three slots must be hidden.
        disconnect();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.lyaoutAdv).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lyaoutAdv1).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.layoutAdv).getVisibility());
    }

    @Test
    public void anInterstitialLoadsOnEverySecondStep() {
        SettingValue.getInstance(context()).saveSetting(SettingValue.str_interstitialAdvKey, "saved-interstitial");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Opening home alone moves the counter from the reset value 1 to 2, without loading an
        // interstitial.
        assertEquals(2, UtilsFile.adCount);
        assertFalse(logged("AdMob", "interstitial"));
        // With the counter at 2, opening the gallery loads an interstitial with the saved key and
        // puts the counter back to 1.
        home.galleryOpenClick(null);
        assertEquals(1, UtilsFile.adCount);
        assertTrue(logged("AdMob", "interstitial saved-interstitial"));
        // Camera and then the detail screen are two more steps: the counter ends at 1 again, and a
        // second interstitial has been logged.
        home.openCamera();
        Robolectric.setupActivity(PhotoDetailActivity.class);
        assertEquals(1, UtilsFile.adCount);
        assertEquals(2, ShadowLog.getLogsForTag("AdMob").stream().filter(log -> log.msg.startsWith("interstitial")).count());
    }

    @Test
    public void rateShareAndMoreAppsStartTheirIntents() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        click(home, R.string.rate_us);
        // The rate link must use the market scheme with this package id.
        assertEquals("market://details?id=com.vs.picsstudio", shadowOf(home).getNextStartedActivity().getDataString());
        click(home, R.string.share_app);
        // Share goes through a chooser, so the real share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text must end with the app's store page address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.vs.picsstudio"));
        click(home, R.string.more_apps);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void backOnHomeOpensWelcomeWhoseButtonsLeaveOrReturn() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Back on home starts welcome and finishes home.
        home.onBackPressed();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Back on welcome is swallowed and the screen stays.
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());
        click(welcome, R.string.exit);
        assertTrue(welcome.isFinishing());
        // Exit finishes welcome without starting anything.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Cancel returns to home and finishes welcome.
        click(welcome, R.string.cancel);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
