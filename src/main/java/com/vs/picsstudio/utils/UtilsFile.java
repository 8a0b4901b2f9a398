/*
 * Static helpers shared by the screens: a connectivity check, one lazily built Volley queue, a
 * preferences file opened by createPref, and an interstitial loader. All state lives in static
 * fields, so createPref must run before pref or editor is used.
 */
package com.vs.picsstudio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class UtilsFile {
    // Interstitial pacing: the screens show an ad when this is 2, then set it back to 1.
    public static int adCount = 1;
    // Device fields sent by MainActivity.newdevice.
    public static String deviceName;
    public static String deviceVersion;
    public static String timezone;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    static RequestQueue requestQueue;

    public static boolean hasConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The one Volley queue that the app's requests share; its worker threads start on first use.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Built on the application context, so the queue does not keep the first caller's
            // activity alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static void createPref(Context context) {
        // Replaces both fields on each call; editor is a single Editor, so changes put through it
        // stay pending until it is applied or committed.
        pref = context.getSharedPreferences("UtilsFile", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Loads an interstitial with the saved interstitial key and shows it once it has loaded.
     */
    public static void loadAdvertisment(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        // Reads the static key as last loaded by SettingValue.loadSettingValue, so keys saved
        // since then are not used until loaded again.
        interstitialAd.setAdUnitId(SettingValue.interstitialAdvKey);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown from the load callback, so nothing appears when loading fails.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
