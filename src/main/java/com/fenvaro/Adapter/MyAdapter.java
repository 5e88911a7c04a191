/*
 * Feeds a ViewPager one ImageView page per entry of images: instantiateItem builds, fills and adds
 * the page to the container, destroyItem takes it off again, and because the page view itself is
 * returned as the key, isViewFromObject matches pages by plain equality.
 */
package com.fenvaro.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Slider adapter: one page for each drawable id, each page an image filling the pager.
 */
public class MyAdapter extends PagerAdapter {

    private ArrayList<Integer> images;
    private Context context;

    public MyAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images.get(position));
        view.addView(imageView, 0);
        // Returning the view as the key is what lets destroyItem cast the key back to View.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
