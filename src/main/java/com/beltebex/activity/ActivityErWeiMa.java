/*
 * Loads the page at URLS.TUIGUANG into a square WebView and lets the user share a link to that
 * same page. onCreate sets the layout, registers the activity with ActivityManager and builds the
 * progress dialog. It then calls initView, which wires the views, fills the share fields and calls
 * initData. initData sets up the WebView and starts the load, but only when HttpUtil reports a
 * network connection. The progress dialog is shown before the load and dismissed in
 * onPageFinished. A load error shows an alert with the error description.
 */
package com.beltebex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltebex.Untils.HttpUtil;
import com.beltebex.Untils.MyWebChromeClient;
import com.beltebex.Untils.ShareUtils;
import com.beltebex.Untils.SysUtil;
import com.beltebex.Untils.URLS;
import com.beltebex.view.MyProgress;
import com.to_nearbyvi.app.ActivityManager;
import com.to_nearbyvi.app.BaseActivity;
import com.evdatia.R;

public class ActivityErWeiMa extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	private TextView title;
	private TextView tuiguang_share;
	private ImageView iv_titleBack;

	private String url;
	private MyProgress loading_dialog;
	private ImageLoader imageLoader;

	private Intent intent=null;
	private String shareTitle = "";
	private String shareContent = "";
	private String shareUrl = "";
	private String shareImg="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweimatuiguang);
		ActivityManager.getAppManager().addActivity(this);
		loading_dialog = new MyProgress(this, R.style.dialog);
		imageLoader = ImageLoader.getInstance();
		initView();

	}

	public void initView() {

		title = (TextView) findViewById(R.id.tv_titleName);
		title.setVisibility(View.VISIBLE);
		title.setText("二维码推广");

		iv_titleBack=(ImageView) findViewById(R.id.iv_titleBack);
		iv_titleBack.setVisibility(View.VISIBLE);
		iv_titleBack.setOnClickListener(this);

		webView=(WebView) findViewById(R.id.erweima);
		// Width and height both come from the screen width, so the view is square. For example,
		// 1080 px / 1.1 = 981.8, which the int cast truncates to 981 for each side.
		int w=(int) (SysUtil.getScreenW(this)/1.1);
		int h=(int) (SysUtil.getScreenW(this)/1.1);
		webView.getLayoutParams().height=h;
		webView.getLayoutParams().width=w;

		tuiguang_share=(TextView) findViewById(R.id.tuiguang_share);
		// Uses the same width as the WebView, so the share button lines up with the page above it.
		int wd=(int) (SysUtil.getScreenW(this)/1.1);
		tuiguang_share.getLayoutParams().width=wd;
		tuiguang_share.setOnClickListener(this);
		
		url=URLS.TUIGUANG;
		shareTitle = getResources().getString(R.string.app_name2);
		shareContent ="二维码推广";
		// The shared link is the URL of the displayed page. shareImg is never assigned, so it
		// stays "".
		shareUrl = url;

		initData();
	}

	@Override
	public void onClick(View v) {
		if(v==iv_titleBack){
			finish();
		}else if(v==tuiguang_share){
			// Title and content are set again on every click. The empty shareImg and the page URL
			// are passed through unchanged.
			shareTitle = getString(R.string.app_name2);
			shareContent ="二维码推广";
			new ShareUtils().showShare(this, 
					shareTitle, shareImg, shareContent, shareUrl);		}
	}

	/**
	 * 待加载数据
	 */
	private void initData(){
		// With no connection, nothing is loaded and the progress dialog is never shown.
		if (HttpUtil.networkIsConn(this)){
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// One dialog is created per load and reused by every error callback. Later errors
			// overwrite its title, message and button.
			final AlertDialog alertDialog = new AlertDialog.Builder(ActivityErWeiMa.this).create();
			loading_dialog.show();
			webView.setWebChromeClient(new MyWebChromeClient());// 本句作用是允许支持alert
			// 使用webview.setWebViewClient(new WebViewClient());语句作用是当沿着link跳转时，使新页面在当前webview中显示而不是系统浏览器
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {

					// Loading the URL here and returning true keeps followed links inside this
					// WebView.
					view.loadUrl(url);
					return true;
				}

				// Runs after every finished page, redirects included. The isShowing check means
				// only the first call dismisses the dialog.
				public void onPageFinished(WebView view, String url) {
					if (loading_dialog.isShowing()
							&& loading_dialog != null) {
						loading_dialog.dismiss();
					}
				}

				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// The alert shows the WebView's error description as its message.
					alertDialog.setTitle("Error");
					alertDialog.setMessage(description);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The OK handler does nothing itself. The dialog closes
									// through the button's default dismissal.
									return;
								}
							});
					alertDialog.show();
				}
			});
			webView.loadUrl(url);
		}
	}

}
