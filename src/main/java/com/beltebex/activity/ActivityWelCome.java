/*
 * Runs the first-launch guide: full-screen pages of images in a swipeable pager, with a row of
 * dots below. A string resource picks a set of 3 or 4 images. initImg builds the pages and dots,
 * hands them to a WelcomCntrol, and wires the button that opens MainActivity and closes this
 * screen. onDestroy stops the controller's thread.
 */
package com.beltebex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltebex.Adapter.BannerAdapter;
import com.beltebex.Untils.ActivityUtil;
import com.beltebex.Untils.WelcomCntrol;
import com.beltebex.view.ChildViewPager;
import com.to_nearbyvi.app.BaseActivity;
import com.evdatia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 * 
 */
public class ActivityWelCome extends BaseActivity {
	/**
	 * Static reference set to the current instance in onCreate, so other code can reach this
	 * screen.
	 */
	public static ActivityWelCome intence;
	private WelcomCntrol bannerControl;
	private ViewPager welcom_viewPager;
	private LinearLayout linear_pointers;

	public TextView button;

	private String count = "3";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		button = (TextView) findViewById(R.id.button);
		intence = this;
		linear_pointers = (LinearLayout) findViewById(R.id.pointers);
		welcom_viewPager = (ChildViewPager) findViewById(R.id.viewPager);

		// The default "3" is overwritten by the count resource. Only "3" or "4" builds pages; any
		// other value leaves the pager empty and the button without a listener.
		count=getResources().getString(R.string.count);
		
		if (count.equals("3")) {
			initImg(pics3);
		}else if (count.equals("4")) {
			initImg(pics4);
		}
		
	}

	private static final int[] pics4 = { R.drawable.img1,R.drawable.img2, R.drawable.img3, R.drawable.img4 };
	private static final int[] pics3 = { R.drawable.img1,R.drawable.img2, R.drawable.img3};
	
	private void initImg(int[] img) {
		// Old dots are cleared first, so a second call does not duplicate them.
		linear_pointers.removeAllViews();
		if (img != null && img.length > 0) {
			// The pager is stretched to fill its parent's height.
			ViewGroup.LayoutParams params = welcom_viewPager.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			welcom_viewPager.setLayoutParams(params);

			List<ImageView> list_poster = new ArrayList<ImageView>();
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			for (int i = 0; i < img.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(params2);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each page is tagged with its index under the tag_id key and gets the index as
				// its view id, so page i is tagged and numbered i.
				imageView.setTag(R.string.tag_id, i);
				imageView.setBackgroundResource(img[i]);
				list_poster.add(imageView);
				imageView.setId(i);
			}

			 // Dots are 12 by 12 pixels with a 4-pixel left margin.
			 LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(
					 12,12);
			 params3.leftMargin=4;
			ImageView[] pointer = new ImageView[list_poster.size()];
			for (int i = 0; i < list_poster.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(params3);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The first dot starts selected to match setCurrentItem(0).
				if (i == 0) {
					imageView
							.setBackgroundResource(R.drawable.shape_poster_pointer_selected);
				} else {
					imageView
							.setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
				}
				// The dot array is handed to WelcomCntrol together with the pager.
				pointer[i] = imageView;
				linear_pointers.addView(imageView);
			}

			BannerAdapter posterAdapter = new BannerAdapter(this, list_poster);
			welcom_viewPager.setAdapter(posterAdapter);
			welcom_viewPager.setCurrentItem(0);
			// Any earlier controller's thread is stopped before it is replaced, so only one runs.
			if (bannerControl != null) {
				bannerControl.setThreadStop();
				bannerControl = null;
			}
			bannerControl = new WelcomCntrol(this, welcom_viewPager, pointer);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.jump(ActivityWelCome.this, MainActivity.class, 0,  
                            null); 
					// Finishing removes the guide, so Back from MainActivity does not return here.
					finish();
				}
			});

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the controller's thread once the screen is destroyed.
		if (bannerControl != null) {
			bannerControl.setThreadStop();
		}
	}
}
