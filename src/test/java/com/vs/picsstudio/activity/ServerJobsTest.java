/*
 * Robolectric tests that start MainActivity against the local HTTP server in server and check
 * three things: the app list it loads into MainActivity.adList and shows as a clickable grid in
 * WelcomeActivity, an empty list when the reply has no data, and a device registration that is
 * made once and repeated only after a failure. MainActivity.adList and
 * SettingValue.RegistrationStatus are static, so what one setupActivity call leaves behind is seen
 * by the next call in the same test, and the registration test depends on that.
 */
package com.vs.picsstudio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vs.picsstudio.AppTestBase;
import com.vs.picsstudio.R;
import com.vs.picsstudio.utils.Constatnts;
import com.vs.picsstudio.utils.SettingValue;

import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ServerJobsTest extends AppTestBase {

    @Test
    public void moreAppsComeFromTheServerAndATapOpensTheStoreLink() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> MainActivity.adList.size() == 2);
        assertEquals("Sketch Booth", MainActivity.adList.get(0).getName());
        assertEquals("market://details?id=com.example.collage", MainActivity.adList.get(1).getLink());
        // Icon addresses are expected under server.base() because the server puts its own address
        // and free port in front of each icon file name.
        assertEquals(server.base() + "/icons/collage.png", MainActivity.adList.get(1).getIcon());

        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        RecyclerView grid = welcome.findViewById(R.id.listAdv);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        assertEquals("Collage Maker", ((TextView) grid.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        ImageView icon = grid.getChildAt(1).findViewById(R.id.imgIcon);
        waitFor(() -> icon.getDrawable() != null);
        grid.getChildAt(1).performClick();
        Intent store = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.collage", store.getDataString());
    }

    @Test
    public void aReplyWithoutDataLeavesTheListEmpty() throws Exception {
        // The wait below is for the "no apps" reply, which StatsServer sends when no adsapp entry
        // matches, to be logged under RESPONSE.
        serveOnly("advkey.x=a,b,c,d\n");
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> logged("RESPONSE", "no apps"));
        assertTrue(MainActivity.adList.isEmpty());
    }

    @Test
    public void theDeviceRegistersOnceAndAgainOnlyAfterAFailure() throws Exception {
        // Any operation posted under this base reaches StatsServer's default branch and gets a
        // 404, because the path after the operations prefix starts with missing/, so registration
        // fails.
        Constatnts.Url = server.url() + "missing/";
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ShadowLog.getLogsForTag("ERROR").size() == 2);
        assertFalse(SettingValue.RegistrationStatus);

        // With the working URL back and RegistrationStatus still false, this start must register
        // the device.
        Constatnts.Url = server.url();
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> server.devices.size() == 1 && MainActivity.adList.size() == 2);
        Map<String, String> device = server.devices.get(0);
        assertEquals(Build.MODEL, device.get("dname"));
        assertEquals("test-device-id", device.get("serialnumber"));
        assertEquals(TimeZone.getDefault().getID(), device.get("timezone"));
        // The flag is reloaded through loadSettingValue on each poll before it is read.
        waitFor(() -> {
            SettingValue.getInstance(context()).loadSettingValue();
            return SettingValue.RegistrationStatus;
        });

        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> MainActivity.adList.size() == 2);
        // Gives any late newdevice post time to arrive; a second registration would make the count
        // 2.
        Thread.sleep(300);
        assertEquals(1, server.devices.size());
    }
}
