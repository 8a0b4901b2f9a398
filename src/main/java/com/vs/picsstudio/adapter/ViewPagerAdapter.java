/*
 * A PagerAdapter whose pages are bare ImageViews. instantiateItem creates one, lets showImage fill
 * it, adds it to the pager and returns the view itself as the page key, which isViewFromObject and
 * destroyItem rely on. Subclasses change where images come from by overriding getCount and
 * showImage.
 */
package com.vs.picsstudio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One full-size image per page, here from drawable resources.
 */
public class ViewPagerAdapter extends PagerAdapter {
    Context context;
    int[] images;

    public ViewPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    /**
     * Hook for subclasses; position runs from 0 to getCount() minus 1.
     */
    protected void showImage(ImageView imageView, int position) {
        imageView.setImageResource(images[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds only because instantiateItem returns the very view it added as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Set before showImage, so a subclass can choose another scale type there.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        showImage(imageView, position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view, so it can be removed as it is.
        container.removeView((View) object);
    }
}
