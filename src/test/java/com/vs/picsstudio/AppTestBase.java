/*
 * Gives each Robolectric test a new stats server on the data file, points Constatnts.Url at it,
 * fixes the device id, resets the static state the app keeps between screens, and stops the server
 * afterwards. Helpers let a test swap the server data, cut the network, run the main looper until
 * a condition holds, search the logs and click views by their label.
 */
package com.vs.picsstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.vs.picsstudio.utils.Constatnts;
import com.vs.picsstudio.utils.UtilsFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import statsserver.StatsServer;

/**
 * Runs each test against the stats server stand-in on 127.0.0.1, with Constatnts.Url pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A relative path, so tests must run with the project folder as the working directory.
     */
    public static final File DATA = new File("stubs/server/stats-data.properties");
    protected StatsServer server;

    @Before
    public void startServer() throws IOException {
        server = new StatsServer(DATA);
        // Constatnts.Url is static, so every request the app builds during the test goes to this
        // server.
        Constatnts.Url = server.url();
        // A fixed ANDROID_ID, so the app reads the same device id on every run.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-id");
        // Statics outlive a test in the same JVM; resetting adCount keeps one test's interstitial
        // pacing from leaking into the next.
        UtilsFile.adCount = 1;
        // LaunchTest waits for pref to become non-null again, so it has to start each test as
        // null.
        UtilsFile.pref = null;
        // Clears captured logs, so logged() sees only this test's lines.
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        // Runs even when the test fails, so the next test can start its own server.
        server.stop();
    }

    /** Restarts the stats server on other data. */
    protected void serveOnly(String data) throws IOException {
        server.stop();
        File file = File.createTempFile("stats", ".properties");
        // Deleted when the JVM exits, not when the server stops.
        file.deleteOnExit();
        Files.writeString(file.toPath(), data);
        server = new StatsServer(file);
        // Read again from the new server, since the old one is stopped.
        Constatnts.Url = server.url();
    }

    protected static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void disconnect() {
        // With no active network, UtilsFile.hasConnection returns false.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, so Volley's replies are delivered. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds of wall time; between checks it sleeps 20 ms so Volley's
        // worker threads can finish their requests.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks queued on the main looper, where Volley delivers its replies.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static boolean logged(String tag, String text) {
        // Matches a substring within the lines of the given tag only.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Clicks the view that shows the given string, as a user taps a button of a layout. */
    protected static void click(Activity activity, int text) {
        View root = activity.getWindow().getDecorView();
        String label = activity.getString(text);
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitive substrings, so the exact text is compared
        // again; get() throws when no view matches, and the cast expects the match to be a
        // TextView.
        views.stream().filter(view -> ((TextView) view).getText().toString().equals(label)).findFirst().get().performClick();
    }
}
