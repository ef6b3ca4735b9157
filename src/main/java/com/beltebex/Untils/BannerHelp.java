/*
 * Builds a banner from an array of image URLs: it sizes the pager from the screen width, creates
 * one full-width ImageView per URL loaded through the shared ImageLoader, adds a matching row of
 * indicator dots, installs the adapter and hands pager and dots to a BannerControl that rotates
 * them. The owner must call setThreadStop when the screen goes away so the rotation thread ends.
 */
package com.beltebex.Untils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltebex.Adapter.BannerAdapter;
import com.beltebex.view.ChildViewPager;
import com.evdatia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Discription: 图片轮播（顶部banner）的辅助类
 */
public class BannerHelp {
    private ImageLoader imageLoad = null;
    private DisplayMetrics displayMetrics = new DisplayMetrics();//屏幕工具类
    private int screenWidth;
    private BannerControl bannerControl;

    /**
     * @param act
     * @param banner  视图数据
     * @param viewpager  自定义视图类
     * @param banner_pointers_linea
     * @param time 延迟时间
     */
    public BannerHelp(Activity act, String[] banner, ChildViewPager viewpager, ViewGroup banner_pointers_linea, Long time) {
        // Screen width is read once here, and the banner height below is derived from it.
        act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        imageLoad = ImageLoader.getInstance();
        addPagerData(act, banner, viewpager,banner_pointers_linea,time);
    }

    private void addPagerData(final Context context, final String[] banner, ChildViewPager viewpager, ViewGroup banner_pointers_linea, final Long time) {
        // Old dots are always cleared, but with a null or empty URL array nothing else happens: no
        // adapter, no new dots and no rotation thread.
        banner_pointers_linea.removeAllViews();
        if (banner != null && banner.length > 0) {
            ViewGroup.LayoutParams params = viewpager.getLayoutParams();
            // Keeps a 520 by 230 aspect ratio; on a 1080-pixel-wide screen the height is 1080 *
            // 230 / 520 = 477 after integer division.
            params.height = screenWidth * 230 / 520;
            viewpager.setLayoutParams(params);
            List<ImageView> list_poster = new ArrayList<>();
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, params.height);
            //加载图片显示
            for (int i = 0; i < banner.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params2);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLoad.displayImage(banner[i], imageView);
                imageView.setTag(R.string.tag_id,"banner"+i);
                list_poster.add(imageView);
            }
            // Dots are 10 by 10 pixels with a 4-pixel left gap, and one is made per image, so the
            // pointer array length equals the page count BannerControl wraps on.
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(10, 10);
            params3.leftMargin = 4;
            ImageView[] pointer = new ImageView[list_poster.size()];
            for (int i = 0; i < list_poster.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params3);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the first dot starts selected, matching the control's index, which starts
                // at 0.
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.shape_poster_pointer_selected);
                } else {
                    imageView.setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
                }
                pointer[i] = imageView;
                banner_pointers_linea.addView(imageView);
            }
            BannerAdapter posterAdapter = new BannerAdapter(context, list_poster);
            viewpager.setAdapter(posterAdapter);
            if (bannerControl != null) {
                bannerControl.setThreadStop();
                bannerControl = null;
            }
            //设置viewpager滚动的线程，并控制
            bannerControl = new BannerControl(context, viewpager, pointer, time);
            // Shows the first page so the pager lines up with the first selected dot.
            viewpager.setCurrentItem(0);
        }
    }

    //停止轮播线程，界面销毁时调用
    public void setThreadStop() {
        // Does nothing when no controller was created, that is when the URL array was null or
        // empty.
        if (bannerControl != null) {
            bannerControl.setThreadStop();
        }
    }
}
