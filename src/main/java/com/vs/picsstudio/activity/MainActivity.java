/*
 * Builds the home screen: a timed image slideshow, two ad slots, and buttons that start the
 * camera, gallery, saved-work, rating and sharing flows. A photo from the camera or the gallery
 * comes back through onActivityResult and is passed to the Adobe image editor. onCreate also
 * starts two background requests, an app-list fetch and a one-time device registration. These are
 * static methods, so they depend on the static fields con and settingValue, which onCreate sets
 * first. A shared counter in UtilsFile decides on every second counted action whether
 * UtilsFile.loadAdvertisment is called.
 */
package com.vs.picsstudio.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;
import com.vs.picsstudio.R;
import com.vs.picsstudio.adapter.ViewPagerAdapter;
import com.vs.picsstudio.model.AdItem;
import com.vs.picsstudio.utils.Constatnts;
import com.vs.picsstudio.utils.CustomRequest;
import com.vs.picsstudio.utils.FontManager;
import com.vs.picsstudio.utils.SettingValue;
import com.vs.picsstudio.utils.UtilsFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Number of slides in the slideshow. RemindTask wraps back to 0 once page passes imagepage -
     * 1, so this must match the length of actorimage, which is five.
     */
    public static int imagepage = 5;
    /**
     * Output URI created in openCamera and read again in onActivityResult once the camera returns,
     * so it must outlive the round trip to the camera app.
     */
    Uri captured_image_uri;
    protected final static int REQUEST_TAKE_PHOTO = 1234;
    protected final static int REQUEST_EDIT_PHOTO = 4321;
    private final int IMAGE_GALLERY_REQUEST_CODE = 111;
    private final int IMAGE_CAMERA_REQUEST_CODE = 222;
    private final int IMAGE_EDITOR_REQUEST_CODE = 333;
    private static final int PERMISSION_CODE = 111;
    /**
     * Storage permissions that checkPermission requires before the camera path runs.
     */
    private String[] permission;

    ViewPager viewPager;
    TextView txtHeader;
    RelativeLayout lyaoutAdv, lyaoutAdv1;
    AdView adView;
    /**
     * Replaced by a new empty list on each getadData call and filled later, when the response
     * arrives, so a reader that runs before then sees an empty list.
     */
    public static ArrayList<AdItem> adList;
    /**
     * Index of the next slide. It is written both by the timer task and by onPageScrolled, so a
     * manual swipe moves the point where the slideshow continues.
     */
    int page = 0;

    int[] actorimage = {R.drawable.image1,
            R.drawable.image2, R.drawable.image3, R.drawable.image4,
            R.drawable.image5};

    ViewPagerAdapter adapter;
    /**
     * Static so that the static methods newdevice and getadData can read it. It is assigned in
     * onCreate before either of them runs.
     */
    static SettingValue settingValue;

    CirclePageIndicator titleIndicator;

    /**
     * Application context used by the static network methods. It must be set before getadData is
     * called.
     */
    static Context con;
    /**
     * Created by pageSwitcher and cancelled in onDestroy.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        permission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

        viewPager = findViewById(R.id.pager);
        titleIndicator = findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(this);
        adapter = new ViewPagerAdapter(this, actorimage);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(page);
        titleIndicator.setViewPager(viewPager);
        // Starts the slideshow with the first tick at once and one tick every 2 seconds after
        // that.
        pageSwitcher(2);

        // Must be assigned before settingValue and getadData, because both read con.
        con = getApplicationContext();
        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setTypeface(FontManager.getTypeface(this, "fonts/amazone_bt.ttf"));
        lyaoutAdv = findViewById(R.id.lyaoutAdv);
        lyaoutAdv1 = findViewById(R.id.lyaoutAdv1);

        settingValue = SettingValue.getInstance(con);
        // Loads the stored values that this screen reads later, bannerAdvKey for the ad fallbacks
        // and RegistrationStatus for registerdevice.
        settingValue.loadSettingValue();
        // Returns at once; adList is filled when the response comes back.
        getadData();

        // With a connection, the top slot starts with a Facebook 50 dp banner. Without one, the
        // slot is set to GONE so it takes no layout space.
        if (UtilsFile.hasConnection(con)) {
            lyaoutAdv.setVisibility(View.VISIBLE);
            // Clears any view the slot already holds so that only one ad is shown.
            lyaoutAdv.removeAllViews();
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            lyaoutAdv.addView(adView);
            adView.setAdListener(new AdListener() {
                // Falls back to an AdMob banner when the Facebook ad fails
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Removes the failed Facebook view so the AdMob banner takes its place instead
                    // of sitting next to it.
                    lyaoutAdv.removeAllViews();
                    AdView adView = new AdView(MainActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    // The unit key comes from settings, where SplashActivity stores it after
                    // fetching it.
                    adView.setAdUnitId(settingValue.bannerAdvKey);
                    int dpHeight = dpToPx(4);
                    adView.setPadding(0, dpHeight, 0, 0);
                    lyaoutAdv.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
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
            // Loading is asynchronous; the listener above decides on failure whether the AdMob
            // fallback is used.
            adView.loadAd();
        } else {
            lyaoutAdv.setVisibility(View.GONE);
        }

        // The second slot uses the same pattern with a 250 dp rectangle, and its fallback is an
        // AdMob medium rectangle.
        if (UtilsFile.hasConnection(con)) {
            lyaoutAdv1.setVisibility(View.VISIBLE);
            lyaoutAdv1.removeAllViews();
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
            lyaoutAdv1.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    lyaoutAdv1.removeAllViews();
                    AdView adView = new AdView(MainActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(settingValue.bannerAdvKey);
                    int dpHeight = dpToPx(4);
                    adView.setPadding(0, dpHeight, 0, 0);
                    lyaoutAdv1.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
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
            adView.loadAd();
        } else {
            lyaoutAdv1.setVisibility(View.GONE);
        }
        // The counter cycles between 1 and 2. For example, at 1 this call raises it to 2, the next
        // counted action calls loadAdvertisment and resets it to 1, and the same counter is
        // advanced by openCamera, openGallery and PhotoDetailActivity.
        if (UtilsFile.adCount == 2) {
            UtilsFile.loadAdvertisment(MainActivity.this);
            UtilsFile.adCount = 1;
        } else {
            UtilsFile.adCount++;
        }
        // Sends the device details only while the stored registration flag is false.
        registerdevice();

    }

    /**
     * Returns false at the first permission that is not granted, so true means every entry in
     * permission is granted.
     */
    private boolean checkPermission() {
        for (String p : permission) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial opens nothing; tapping the camera again asks again.
        if (requestCode == PERMISSION_CODE) {
            // Re-checks all permissions instead of reading grantResults, so the camera opens only
            // when both storage permissions are held.
            if (checkPermission()) {
                openCamera();
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Keeps page in step with the pager while it scrolls, including scrolls started by the
        // user.
        page = i;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    // Advances the slideshow, wrapping back to the first image
    class RemindTask extends TimerTask {

        /**
         * Runs on the Timer's own thread, so the pager is changed through runOnUiThread, because
         * views may only be touched on the main thread.
         */
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                public void run() {
                    // Once page goes past the last index, the slideshow wraps. With imagepage = 5,
                    // page 5 is reset to 0 and the first image is shown.
                    if (page > imagepage - 1) {

                        page = 0;
                        viewPager.setCurrentItem(page);
                    } else {
                        // Post-increment: the pager moves to the current value of page, and page
                        // then points at the next slide. For example, page 3 shows slide 3 and
                        // leaves page at 4.
                        viewPager.setCurrentItem(page++);
                    }
                }
            });
        }
    }

    /**
     * The period is seconds times 1000 ms with no initial delay, so pageSwitcher(2) gives a tick
     * every 2000 ms starting at once.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the task no longer posts pager changes after the activity is
        // gone. This relies on onCreate having called pageSwitcher, which sets timer.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Creates an empty MediaStore image entry and asks the camera to write the photo into it. The
     * URI is kept in captured_image_uri for onActivityResult.
     */
    void openCamera() {
        final String filepath = "temp.jpg";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, filepath);
        captured_image_uri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // With EXTRA_OUTPUT set, the full image is written to this URI. That is why
        // onActivityResult reads the field instead of the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captured_image_uri);
        startActivityForResult(intent, IMAGE_CAMERA_REQUEST_CODE);
        // Advances the shared ad counter in the same way as onCreate does.
        if (UtilsFile.adCount == 2) {
            UtilsFile.loadAdvertisment(MainActivity.this);
            UtilsFile.adCount = 1;
        } else {
            UtilsFile.adCount++;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once a photo is taken, the editor is started on the URI saved in openCamera.
        if (requestCode == IMAGE_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = null;

            try {
                imageUri = captured_image_uri;
            } catch (NullPointerException e) {
                Log.e("Error", e.getMessage());
            }

            try {
                // The editor's result comes back under IMAGE_EDITOR_REQUEST_CODE.
                Intent imageEditorIntent = new AdobeImageIntent.Builder(this).setData(imageUri).build();
                startActivityForResult(imageEditorIntent, IMAGE_EDITOR_REQUEST_CODE);
            } catch (NullPointerException e) {

            }
        } else if (requestCode == IMAGE_CAMERA_REQUEST_CODE && captured_image_uri != null) {
            // A cancelled capture leaves the row from openCamera empty, so it is deleted.
            getContentResolver().delete(captured_image_uri, null, null);
        }
        // Gallery pick result; backing out of the picker opens nothing.
        if (requestCode == IMAGE_GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = null;
            try {
                // The picker returns the chosen image's content URI as the intent data.
                imageUri = data.getData();
            } catch (NullPointerException e) {

            }

            try {
                Intent imageEditorIntent = new AdobeImageIntent.Builder(this).setData(imageUri).build();
                startActivityForResult(imageEditorIntent, IMAGE_EDITOR_REQUEST_CODE);
            } catch (NullPointerException e) {

            }
        }
    }

    /**
     * Unlike cameraOpenClick, the gallery path runs without a storage permission check.
     */
    public void galleryOpenClick(View view) {
        openGallery();
    }

    public void cameraOpenClick(View view) {
        // Without the permissions, the request goes out, and onRequestPermissionsResult opens the
        // camera once both are granted.
        if (checkPermission()) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, permission, PERMISSION_CODE);
        }
    }

    public void myWorkOpenClick(View view) {
        Intent intent = new Intent(MainActivity.this, MyImageActivity.class);
        startActivity(intent);
    }

    public void rateUs(View view) {
        // Opens the Play Store listing for this package through the market: scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void shareApp(View view) {
        // The app's label resource gives the share subject, and the text body ends with the store
        // link for this package.
        int applicationNameId = this.getApplicationInfo().labelRes;
        final String appPackageName = this.getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(applicationNameId));
        String text = "Install this cool Photo editing tool" + "\n\n ";
        String link = "https://play.google.com/store/apps/details?id=" + appPackageName;
        i.putExtra(Intent.EXTRA_TEXT, text + " " + link);
        // The chooser lets the user pick the app that receives the shared text.
        this.startActivity(Intent.createChooser(i, "Share link:"));
    }

    public void moreApp(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
    }

    void openGallery() {
        // ACTION_PICK on external images lets the user choose one photo, which returns under
        // IMAGE_GALLERY_REQUEST_CODE.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, IMAGE_GALLERY_REQUEST_CODE);
        if (UtilsFile.adCount == 2) {
            UtilsFile.loadAdvertisment(MainActivity.this);
            UtilsFile.adCount = 1;
        } else {
            UtilsFile.adCount++;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to WelcomeActivity, and finish removes this screen so it is not left under it.
        startActivity(new Intent(MainActivity.this, WelcomeActivity.class));
        finish();
    }

    private void registerdevice() {
        if (!settingValue.RegistrationStatus) {

            // These static UtilsFile fields are read by newdevice when it builds the request.
            UtilsFile.deviceName = Build.MODEL;
            UtilsFile.deviceVersion = String.valueOf(Build.VERSION.RELEASE);
            TimeZone tz = TimeZone.getDefault();
            UtilsFile.timezone = String.valueOf(tz.getID());
            newdevice();
        }
    }

    /**
     * Posts the device details, if a connection is available, to the registration endpoint. The
     * registration flag is stored only when the response succeeds, so a failed attempt is tried
     * again the next time the screen is created.
     */
    public static void newdevice() {
        // The ANDROID_ID value is sent under the serialnumber key.
        String android_id = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (UtilsFile.hasConnection(con)) {
            String url = Constatnts.Url + Constatnts.NewDevice;
            Map<String, String> param = new HashMap<String, String>();
            param.put("platform", "android");
            // Uses the same app identifier, 128, that getadData sends as application_id.
            param.put("app_name", "128");
            param.put("dname", UtilsFile.deviceName);
            param.put("version", UtilsFile.deviceVersion);
            param.put("serialnumber", android_id);
            param.put("dtoken", settingValue.fcmToken);
            // Location fields are sent as empty strings.
            param.put("lat", "");
            param.put("lon", "");
            param.put("timezone", UtilsFile.timezone);
            param.put("city", "");
            param.put("state", "");
            param.put("country", "");

            Log.e("PARAM", "==> " + param.toString());
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("RESPONSE", "==> " + response.toString());
                    // Persisting true makes registerdevice skip the request on later launches.
                    settingValue.saveSetting(settingValue.str_RegistrationStatus, true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Nothing is saved on failure, so the registration flag stays false.
                    Log.e("ERROR", "==>" + error.toString());

                }
            });
            // Caching is off so each call reaches the server.
            customRequest.setShouldCache(false);
            RequestQueue requestQueue = UtilsFile.getRequestQueue(con);
            requestQueue.add(customRequest);
        } else {
            Log.e("ERROR", "==> " + "No Internet Connection.");
        }
    }

    /**
     * Scales by the display density factor (densityDpi / 160). For example, 4 dp at a density of
     * 2.0 gives 8 px, rounded to the nearest pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    public static void getadData() {
        // Resets the list before the request, so an earlier result is never mixed with a new one.
        adList = new ArrayList<AdItem>();
        String android_id = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (UtilsFile.hasConnection(con)) {
            String url = Constatnts.Url + Constatnts.getadsapp;
            Map<String, String> param = new HashMap<String, String>();
            param.put("application_id", "128");

            Log.e("PARAM", "==> " + param.toString());
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each element of data becomes one AdItem. A JSONException stops the loop
                        // but keeps the items already added.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AdItem adItem = new AdItem();
                            adItem.setName(jsonObject.getString("name"));
                            adItem.setLink(jsonObject.getString("store_link"));
                            adItem.setIcon(jsonObject.getString("icon"));
                            adList.add(adItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("RESPONSE", "==> " + response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("ERROR", "==>" + error.toString());

                }
            });
            customRequest.setShouldCache(false);
            RequestQueue requestQueue = UtilsFile.getRequestQueue(con);
            requestQueue.add(customRequest);
        } else {
            Log.e("ERROR", "==> " + "No Internet Connection.");
        }
    }
}
