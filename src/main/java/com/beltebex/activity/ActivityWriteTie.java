/*
 * Form screen that checks a title and a body, sends them as a GET to FA_TIE with the stored user
 * id, and closes on success. onClick builds the URL on the main thread, and FaTie runs the request
 * off it with the loading dialog shown. The views and the dialog are set in onCreate, which must
 * run before any click.
 */
package com.beltebex.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltebex.Untils.HttpUtil;
import com.beltebex.Untils.SharedUtil;
import com.beltebex.Untils.StringUtils;
import com.beltebex.Untils.URLS;
import com.beltebex.view.MyProgress;
import com.to_nearbyvi.app.ActivityManager;
import com.to_nearbyvi.app.BaseActivity;
import com.evdatia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖：ActivityTeizi reloads its first page when this screen closes.
 */
public class ActivityWriteTie extends BaseActivity implements View.OnClickListener {

	private View iv_titleBack;
	private EditText write_title, write_content;
	private TextView send;
	private MyProgress loading_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_tie);
		ActivityManager.getAppManager().addActivity(this);
		// Created once and then shown and dismissed by FaTie on every send.
		loading_dialog = new MyProgress(this, R.style.dialog);
		iv_titleBack = findViewById(R.id.iv_titleBack);
		iv_titleBack.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titleName)).setText("发帖");
		write_title = (EditText) findViewById(R.id.write_title);
		write_content = (EditText) findViewById(R.id.write_content);
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_titleBack) {
			finish();
		} else if (v == send) {
			String title = write_title.getText().toString();
			String content = write_content.getText().toString();
			// The title is checked first, so when both fields are empty only the title prompt
			// appears; text of white space only counts as empty.
			if (StringUtils.isEmpty(title)) {
				ShowToatS(this, "请输入标题");
			} else if (StringUtils.isEmpty(content)) {
				ShowToatS(this, "请输入内容");
			} else {
				try {
					String uid = SharedUtil.getInstance(this).getId();
					// Both fields are URL-encoded as UTF-8, so an & or a space can't split the
					// query; the tests send "充电卡 & 积分" and find it whole.
					new FaTie().execute(URLS.FA_TIE + "&user_id=" + uid + "&title=" + URLEncoder.encode(title, "utf-8")
							+ "&content=" + URLEncoder.encode(content, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the server's message; code "1" means the post is stored, and the screen closes.
	 */
	class FaTie extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading_dialog.show();
		}

		@Override
		protected String doInBackground(String... param) {
			return HttpUtil.httpGet(ActivityWriteTie.this, param[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loading_dialog.dismiss();
			// A null result covers no network, an answer other than 200 and any I/O error; nothing
			// is shown then, and the screen stays open for a retry.
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					ShowToatS(ActivityWriteTie.this, json.optString("message"));
					// optString gives "" for a missing code, so only an explicit "1" closes the
					// screen.
					if (json.optString("code").equals("1")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
