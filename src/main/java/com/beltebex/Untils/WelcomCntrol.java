/*
 * Runs BannerControl for the guide with a 3000 ms period, and adds a page listener that shows or
 * hides ActivityWelCome's button.
 */
package com.beltebex.Untils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.beltebex.activity.ActivityWelCome;

/**
 * The guide's BannerControl: it also shows ActivityWelCome's button on the last page only.
 */
public class WelcomCntrol extends BannerControl {

    public WelcomCntrol(Context context, ViewPager viewPager, final ImageView[] image_pointers) {
        super(context, viewPager, image_pointers, 3000L);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads a static field of ActivityWelCome, so that screen must exist before the
                // first page change. Example: with four pointers, only position 3 shows the
                // button.
                ActivityWelCome.intence.button.setVisibility(position == image_pointers.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
