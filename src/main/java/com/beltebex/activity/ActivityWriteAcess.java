/*
 * Lets the user write a review and send it to the server. The "flag" extra picks the kind of
 * review. Flag 1 reviews a shop: it takes "sid" from the intent and the user id from storage, and
 * hides the rating. Flag 2 reviews an order: it takes ids from the ServeBean in the "sss" extra
 * and sends the star rating. Submitting builds a GET URL with the encoded text and sends it on
 * ComitTask, and the handler closes the screen when the reply reports success.
 */
package com.beltebex.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltebex.Untils.HttpUtil;
import com.beltebex.Untils.SharedUtil;
import com.beltebex.Untils.StringUtils;
import com.beltebex.Untils.SysUtil;
import com.beltebex.Untils.URLS;
import com.beltebex.bean.ServeBean;
import com.beltebex.view.MyProgress;
import com.to_nearbyvi.app.ActivityManager;
import com.to_nearbyvi.app.BaseActivity;
import com.evdatia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写评论
 * 
 */
public class ActivityWriteAcess extends BaseActivity implements View.OnClickListener {
	private ImageView iv_titleBack, comit_btn;
	private TextView tv_titleName;
	private RatingBar ratingBar;
	private String comment_content;
	private EditText comit_EditText;
	/**
	 * Rating kept as text, for example "3.5", because it goes straight into the URL.
	 */
	private String coment_star;
	/**
	 * Read only when flag is not 1; used when flag is 2.
	 */
	private ServeBean serveBean;
	private String url;
	private MyProgress loading_dialog;
	private int flag = 0;
	private String uid="";
	private String sid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acess_home1);
		ActivityManager.getAppManager().addActivity(this);
		loading_dialog = new MyProgress(ActivityWriteAcess.this, R.style.dialog);
		// flag must be read before inview, which branches on it.
		flag = this.getIntent().getIntExtra("flag", 0);
		inview();

	}

	private void inview() {
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		iv_titleBack.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("评价");
		comit_EditText = (EditText) findViewById(R.id.comit_editText);
		ratingBar = (RatingBar) findViewById(R.id.comit_ratingBar);
		// Until the user rates, the rating the bar shows is sent.
		coment_star = String.valueOf(ratingBar.getRating());
		ratingBar.setOnRatingBarChangeListener(new RatingBarListener());
		comit_btn = (ImageView) findViewById(R.id.comit_btn);
		comit_btn.setOnClickListener(this);

		// Shop reviews carry no stars, so the rating bar is hidden.
		if (flag == 1) {
			sid=getIntent().getStringExtra("sid");
			ratingBar.setVisibility(View.GONE);
			tv_titleName.setText("添加评价");
		} else {
			serveBean = (ServeBean) this.getIntent().getSerializableExtra("sss");
		}

	}

	@Override
	public void onClick(View v) {
		if (v == iv_titleBack) {
			finish();
		} else if (v == comit_btn) {
			getHttpResult();
		}
	}

	/**
	 * 添加评价
	 */
	private void getHttpResult() {
		comment_content = comit_EditText.getText().toString();
		// Empty text is rejected before any request is built.
		if (StringUtils.isEmpty(comment_content)) {
			ShowToatS(this, "评论内容不能为空");
		} else {
			try {
				if (flag == 1) {
					// The user id is read when the user submits.
					uid = SharedUtil.getInstance(this).getUserId();
					// The review text is URL-encoded as UTF-8, so "a b" is sent as "a+b" and
					// non-ASCII text as percent escapes.
					url = URLS.SHOP_PINGJIA_ADD + "&m=SellerComment&a=add" + "&uid=" + uid + "&sid=" +sid+ "&content=" + URLEncoder.encode(comment_content, "utf-8");
				} else if (flag == 2) {
					// Ids come from the ServeBean; the star value is the current coment_star, for
					// example "&comment_star=4.0".
					url = URLS.ORDER_ACESS_HOME_API + "&user_id=" + serveBean.getUser_id() + "&serve_id=" + serveBean.getServe_id() + "&orders_id="
						+ serveBean.getOrders_id() + "&comment_star=" + coment_star + "&comment_content="
						+ URLEncoder.encode(comment_content, "utf-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			new ComitTask().execute(url);
		}

	}

	class ComitTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading_dialog.show();
		}

		@Override
		protected String doInBackground(String... param) {
			return HttpUtil.httpGet(ActivityWriteAcess.this, param[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog closes even when no reply arrived; a null reply sends no message.
			if (loading_dialog.isShowing() && loading_dialog != null) {
				loading_dialog.dismiss();
			}

			if (result != null) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			}

		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String result = (String) msg.obj;
					JSONObject jsonObject = new JSONObject(result);
					// Code "60001" means the review was saved, and the screen closes. Any other
					// code keeps the screen open so the user can retry. A reply that is not JSON
					// only prints the error.
					if (jsonObject.optString("code").equals("60001")) {
						ShowToatS(ActivityWriteAcess.this, "提交评论成功");
						finish();
					} else {
						ShowToatS(ActivityWriteAcess.this, "评论失败，请重新评论");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// rating 4.5 is stored as "4.5".
			coment_star = String.valueOf(rating);
		}

	}

	/**
	 * 点击空白处隐藏键盘
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger-down, the keyboard is hidden when SysUtil decides the touch is away from the
		// focused view; the event is then dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (SysUtil.isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other touch events go to the window first, and to onTouchEvent when no view in the
		// window consumed them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

}
