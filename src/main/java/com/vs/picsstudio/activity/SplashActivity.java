/*
 * Shows a splash screen for 2 seconds and then starts MainActivity. Meanwhile it starts crash
 * reporting, loads saved settings and asks the server for the app's ad unit keys. On success the
 * four keys are saved to settings and reloaded. Every path, including failure and no connection,
 * writes 0 under AdvFlag in preferences. The move to MainActivity does not wait for the key
 * request.
 */
package com.vs.picsstudio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.vs.picsstudio.R;
import com.vs.picsstudio.utils.Constatnts;
import com.vs.picsstudio.utils.CustomRequest;
import com.vs.picsstudio.utils.FontManager;
import com.vs.picsstudio.utils.SettingValue;
import com.vs.picsstudio.utils.UtilsFile;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    TextView txtHeader;
    Context con;
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The activity itself is the context for Crashlytics, settings and the request queue.
        con = this;
        // Crash reporting starts before the rest of startup, so later failures are reported.
        Fabric.with(con, new Crashlytics());
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setTypeface(FontManager.getTypeface(this, "fonts/amazone_bt.ttf"));

        // Starts the key request, which returns at once. The 2-second timer below runs whether or
        // not the response has arrived.
        getAdvKey();
        startHomeActivity();
    }

    private void startHomeActivity() {
        // Posts to the main thread after 2000 ms. finish removes the splash so back cannot return
        // to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 2000);
    }

    /**
     * Left empty so that back does nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {

    }

    private void getAdvKey() {
        // Each branch of this method, including the offline branch, ends by writing AdvFlag = 0.
        // createPref is called before each use of UtilsFile.editor.
        if (UtilsFile.hasConnection(con)) {
            String url = Constatnts.Url + Constatnts.advKey;
            Map<String, String> param = new HashMap<String, String>();
            // The server looks up the keys by this application name.
            param.put("application_name", "Picart Jio");
            Log.e("PARAM", "==> " + param.toString());
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("RESPONSE", "==> " + response.toString());
                    try {
                        // org.json's getString coerces values, so a boolean true and the string
                        // "true" both pass this check.
                        if (response.getString("success").equals("true")) {
                            // Only the first element of data is read. An empty array throws
                            // JSONException, which leads to the catch branch.
                            JSONObject object = response.getJSONArray("data").getJSONObject(0);
                            String bannerAdvKey = object.getString("banner_key");
                            String interstitialAdvKey = object.getString("interstitital_key");
                            String nativeAdvKey = object.getString("native_key");
                            String videoAdvKey = object.getString("rewardvideo_key");
                            settingValue.saveSetting(settingValue.str_bannerAdvKey, bannerAdvKey);
                            settingValue.saveSetting(settingValue.str_interstitialAdvKey, interstitialAdvKey);
                            settingValue.saveSetting(settingValue.str_nativeAdvKey, nativeAdvKey);
                            settingValue.saveSetting(settingValue.str_videoAdvKey, videoAdvKey);
                            // Reloads settings so the in-memory fields, such as the bannerAdvKey
                            // that MainActivity reads, hold the newly saved keys.
                            settingValue.loadSettingValue();
                            UtilsFile.createPref(con);
                            UtilsFile.editor.putInt("AdvFlag", 0);
                            UtilsFile.editor.commit();
                        } else {
                            UtilsFile.createPref(con);
                            UtilsFile.editor.putInt("AdvFlag", 0);
                            UtilsFile.editor.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilsFile.createPref(con);
                        UtilsFile.editor.putInt("AdvFlag", 0);
                        UtilsFile.editor.commit();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("ERROR", "==>" + error.toString());
                    UtilsFile.createPref(con);
                    UtilsFile.editor.putInt("AdvFlag", 0);
                    UtilsFile.editor.commit();
                }
            });
            customRequest.setShouldCache(false);
            RequestQueue requestQueue = UtilsFile.getRequestQueue(con);
            requestQueue.add(customRequest);
        } else {
            // Offline: no keys are fetched, so any keys saved earlier stay as they were.
            Log.e("ERROR", "==> " + "No Internet Connection.");
            UtilsFile.createPref(con);
            UtilsFile.editor.putInt("AdvFlag", 0);
            UtilsFile.editor.commit();
        }
    }
}
