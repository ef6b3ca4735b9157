/*
 * Launcher screen. On first run it clears the flag and hands over to the guide. Otherwise it
 * builds the banner from local drawables and routes three buttons to their screens. BannerHelp
 * runs the banner timer, and onDestroy stops it.
 */
package com.beltebex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltebex.Untils.ActivityUtil;
import com.beltebex.Untils.BannerHelp;
import com.beltebex.Untils.SharedUtil;
import com.beltebex.view.ChildViewPager;
import com.to_nearbyvi.app.ActivityManager;
import com.to_nearbyvi.app.BaseActivity;
import com.evdatia.R;

/**
 * 首页：顶部轮播和三个入口。第一次使用时先打开引导页。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private static final int[] pics = { R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4 };
	private BannerHelp bannerHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedUtil sharedUtil = SharedUtil.getInstance(this);
		if (sharedUtil.isFristUseApp()) {
			// The guide's button comes back here.
			sharedUtil.setFristUseApp(false);
			ActivityUtil.jump(this, ActivityWelCome.class, 0, null);
			finish();
			// Returns before the banner is built, so bannerHelp stays null; onDestroy checks for
			// that.
			return;
		}
		setContentView(R.layout.activity_main);
		ActivityManager.getAppManager().addActivity(this);
		findViewById(R.id.iv_titleBack).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_titleName)).setText(R.string.app_name2);

		String[] banner = new String[pics.length];
		for (int i = 0; i < pics.length; i++) {
			banner[i] = "drawable://" + pics[i];
		}
		bannerHelp = new BannerHelp(this, banner, (ChildViewPager) findViewById(R.id.viewPager),
				(ViewGroup) findViewById(R.id.pointers), 3000L);

		findViewById(R.id.tieba).setOnClickListener(this);
		findViewById(R.id.hezuo).setOnClickListener(this);
		findViewById(R.id.erweima).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tieba) {
			ActivityUtil.jump(this, ActivityTeizi.class, 0, null);
		} else if (v.getId() == R.id.hezuo) {
			ActivityUtil.jump(this, ActivityHeZuo.class, 0, null);
		} else if (v.getId() == R.id.erweima) {
			ActivityUtil.jump(this, ActivityErWeiMa.class, 0, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bannerHelp != null) {
			bannerHelp.setThreadStop();
		}
	}
}
