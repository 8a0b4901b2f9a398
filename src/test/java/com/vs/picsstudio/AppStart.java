/*
 * Launches the splash screen, waits until the ad keys from the stats server reach SettingValue,
 * then advances the main looper two seconds so the splash starts home. Home is then built from the
 * intent the splash started. After the more-apps list arrives, the slide count, the banner key and
 * each more-apps entry are printed.
 */
package com.vs.picsstudio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.vs.picsstudio.activity.MainActivity;
import com.vs.picsstudio.activity.SplashActivity;
import com.vs.picsstudio.model.AdItem;
import com.vs.picsstudio.utils.SettingValue;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app the way its host does: SplashActivity under Robolectric, with the stats server
 * stand-in running, then prints what the home screen holds. Not a test (surefire's name pattern
 * skips it): run it with mvn -q test -Dtest=AppStart.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The banner key becomes non-empty only once the server reply has been handled on the main
        // looper.
        waitFor(() -> !SettingValue.bannerAdvKey.isEmpty());
        // Two seconds of looper time, the delay LaunchTest checks before home is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Built from the intent the splash actually started, so any extras it carries reach
        // onCreate.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The list fills from a second server reply that the home screen requests.
        waitFor(() -> !MainActivity.adList.isEmpty());

        System.out.println("Screen: " + home.getClass().getSimpleName() + " (splash finished: " + splash.isFinishing() + ")");
        System.out.println("Slides: " + ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        System.out.println("Banner key from the stats server: " + SettingValue.bannerAdvKey);
        for (AdItem item : MainActivity.adList) {
            System.out.println("More apps: " + item.getName() + " -> " + item.getLink());
        }
    }
}
