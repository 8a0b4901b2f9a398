/*
 * Keeps one instance whose preferences handle is set again on every getInstance call. Stored
 * values are copied into the static fields only when loadSettingValue runs. Saving writes to the
 * file but leaves the static fields alone, so a caller must load again to see a saved value.
 */
package com.vs.picsstudio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in SharedPreferences: the ad unit keys from the stats server and whether this
 * device is registered. The values are static, so every screen reads the last loaded ones.
 */
public class SettingValue {
    /**
     * Preference keys; pass these to saveSetting so that loadSettingValue finds the values.
     */
    public static final String str_bannerAdvKey = "str_bannerAdvKey";
    public static final String str_interstitialAdvKey = "str_interstitialAdvKey";
    public static final String str_nativeAdvKey = "str_nativeAdvKey";
    public static final String str_videoAdvKey = "str_videoAdvKey";
    public static final String str_RegistrationStatus = "str_RegistrationStatus";

    // Strings default to "", because Volley refuses null form values.
    public static String bannerAdvKey = "";
    public static String interstitialAdvKey = "";
    public static String nativeAdvKey = "";
    public static String videoAdvKey = "";
    /**
     * False until loaded, and still false when it was never saved.
     */
    public static boolean RegistrationStatus;
    // Push notifications are not part of this app, so no token is ever received.
    public static String fcmToken = "";

    private static SettingValue instance;
    private SharedPreferences pref;

    public static SettingValue getInstance(Context context) {
        if (instance == null) {
            instance = new SettingValue();
        }
        // Uses the application context, so holding the instance does not keep an activity alive.
        instance.pref = context.getApplicationContext().getSharedPreferences("SettingValue", Context.MODE_PRIVATE);
        return instance;
    }

    /**
     * Call after getInstance; until then the static fields keep their defaults.
     */
    public void loadSettingValue() {
        bannerAdvKey = pref.getString(str_bannerAdvKey, "");
        interstitialAdvKey = pref.getString(str_interstitialAdvKey, "");
        nativeAdvKey = pref.getString(str_nativeAdvKey, "");
        videoAdvKey = pref.getString(str_videoAdvKey, "");
        RegistrationStatus = pref.getBoolean(str_RegistrationStatus, false);
    }

    public void saveSetting(String key, String value) {
        // commit writes before returning, so a later load on another instance of the screen sees
        // the value.
        pref.edit().putString(key, value).commit();
    }

    public void saveSetting(String key, boolean value) {
        pref.edit().putBoolean(key, value).commit();
    }
}
