/*
 * Reuses ViewPagerAdapter's page creation, but counts and fills pages from a list of image file
 * paths instead of resource ids, decoding each file when its page is created.
 */
package com.vs.picsstudio.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One saved image file per page.
 */
public class NewViewPagerAdapter extends ViewPagerAdapter {
    ArrayList<String> imagePaths;

    public NewViewPagerAdapter(Context context, ArrayList<String> imagePaths) {
        // No resource array is passed, so the getCount and showImage overrides must both stay,
        // since the base versions read that array.
        super(context, null);
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    protected void showImage(ImageView imageView, int position) {
        // Overrides the base CENTER_CROP so the whole image stays visible.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
    }
}
