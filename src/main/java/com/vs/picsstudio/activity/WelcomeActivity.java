/*
 * Shows a welcome screen with a three-column grid of advertised items and, when a connection
 * exists, a banner ad. onCreate loads the shared settings before the ad setup, because the
 * fallback banner reads its ad unit key from SettingValue.bannerAdvKey. The Facebook banner is
 * tried first, and only its onError callback swaps in an AdMob banner inside the same container.
 * The screen is left through cancelClick, which opens MainActivity, or through exitClick, which
 * only finishes; the back key does nothing.
 */
package com.vs.picsstudio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.vs.picsstudio.R;
import com.vs.picsstudio.adapter.AdvListAdapter;
import com.vs.picsstudio.utils.SettingValue;
import com.vs.picsstudio.utils.UtilsFile;

public class WelcomeActivity extends AppCompatActivity {

    Context con;

    RecyclerView listAdv;
    RelativeLayout layoutAdv;
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        con = this;
        // The settings are loaded here, ahead of the ad code below that reads
        // SettingValue.bannerAdvKey.
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();

        listAdv = findViewById(R.id.listAdv);
        // With three columns and the default vertical layout, items fill rows left to right, so
        // seven items take three rows.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(con, 3);
        listAdv.setLayoutManager(mGridLayoutManager);
        listAdv.setItemAnimator(new DefaultItemAnimator());
        listAdv.setAdapter(new AdvListAdapter(con));

        layoutAdv = findViewById(R.id.layoutAdv);

        if (UtilsFile.hasConnection(WelcomeActivity.this)){
            layoutAdv.setVisibility(View.VISIBLE);
            // The container is cleared so that it holds only the banner added next.
            layoutAdv.removeAllViews();

            AdView fbbanner = new AdView(this,"YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            layoutAdv.addView(fbbanner);
            fbbanner.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    layoutAdv.removeAllViews();

                    com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(WelcomeActivity.this);
                    admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    admobBanner.setAdUnitId(SettingValue.bannerAdvKey);

                    // The banner is attached before loading so that it can show as soon as the
                    // request completes.
                    layoutAdv.addView(admobBanner);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobBanner.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            fbbanner.loadAd();
        }else{
            // With no connection the container is collapsed and no ad request is made.
            layoutAdv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    public void cancelClick(View v){
        Intent myIntent;
        myIntent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(myIntent);
        // Finishing after the start takes the welcome screen off the back stack, so pressing back
        // in MainActivity does not return here.
        finish();
    }

    public void exitClick(View v){
        finish();
    }

}
