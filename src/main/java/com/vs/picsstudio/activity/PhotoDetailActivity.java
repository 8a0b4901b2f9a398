/*
 * Shows the saved images in a swipeable pager, opened at the index passed as the pos extra, or at
 * 0 if the extra is absent. The images come from the static list
 * MyImageActivity.strSavedUrlOfImages. Below the pager is a three-column grid filled by
 * AdvListAdapter. The up arrow goes back, and opening this screen advances the shared ad counter.
 */
package com.vs.picsstudio.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.vs.picsstudio.R;
import com.vs.picsstudio.adapter.AdvListAdapter;
import com.vs.picsstudio.adapter.NewViewPagerAdapter;
import com.vs.picsstudio.utils.UtilsFile;

import java.util.ArrayList;

public class PhotoDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    RecyclerView listAdv;
    NewViewPagerAdapter adapter;
    public ArrayList<String> strSavedUrlOfImages;
    ViewPager viewPager;
    int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        listAdv = findViewById(R.id.listAdv);
        GridLayoutManager layoutManager = new GridLayoutManager(PhotoDetailActivity.this, 3);
        listAdv.setLayoutManager(layoutManager);
        listAdv.setItemAnimator(new DefaultItemAnimator());
        listAdv.setAdapter(new AdvListAdapter(PhotoDetailActivity.this));
        getSupportActionBar().setTitle("My Image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Index of the image to show first; it defaults to 0 when the caller passes no pos extra.
        pos = getIntent().getIntExtra("pos", 0);
        viewPager = findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        // The pager reads MyImageActivity's static list, so that list must be filled before this
        // screen opens.
        adapter = new NewViewPagerAdapter(PhotoDetailActivity.this, MyImageActivity.strSavedUrlOfImages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos);
        // The same 1-to-2 cycle as MainActivity: when the counter is 2, loadAdvertisment runs and
        // the counter resets to 1.
        if (UtilsFile.adCount == 2){
            UtilsFile.loadAdvertisment(PhotoDetailActivity.this);
            UtilsFile.adCount = 1;
        }
        else {
            UtilsFile.adCount = UtilsFile.adCount + 1;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow in the action bar acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
