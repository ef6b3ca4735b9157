/*
 * Fetches cooperation details from the server each time the activity resumes. It lets the user
 * call the returned phone number or email the returned address. initView binds the views. onResume
 * calls downLoad, which creates a Volley queue, shows the progress dialog and requests
 * URLS.PINGTAI with the Cooperation/xi parameters. The response fills the info text and shows the
 * phone and email rows only when their values are non-empty. Clicks on those rows read the values
 * back from the TextViews, so they act on whatever the last successful response set.
 */
package com.beltebex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.beltebex.Untils.StringUtils;
import com.beltebex.Untils.URLS;
import com.beltebex.view.MyProgress;
import com.to_nearbyvi.app.ActivityManager;
import com.to_nearbyvi.app.BaseActivity;
import com.evdatia.R;

import org.json.JSONObject;

public class ActivityHeZuo extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private ImageView iv_titleBack;
	private MyProgress loading_dialog;
	private Intent intent=null;
	private LinearLayout tel_linea,email_linea;
	private TextView info,tell,emails;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hezuo);
		ActivityManager.getAppManager().addActivity(this);
		loading_dialog = new MyProgress(this, R.style.dialog);
		initView();
	}

	public void initView() {
		title = (TextView) findViewById(R.id.tv_titleName);
		title.setVisibility(View.VISIBLE);
		title.setText("平台合作");

		iv_titleBack=(ImageView) findViewById(R.id.iv_titleBack);
		// The back arrow is hidden, so its click branch in onClick is not reached through that
		// view.
		iv_titleBack.setVisibility(View.GONE);
		iv_titleBack.setOnClickListener(this);
		
		info=(TextView) findViewById(R.id.info);
		tell=(TextView) findViewById(R.id.tel);
		emails=(TextView) findViewById(R.id.email);
		tel_linea=(LinearLayout) findViewById(R.id.tel_linea);
		tel_linea.setOnClickListener(this);
		email_linea=(LinearLayout) findViewById(R.id.email_linea);
		email_linea.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume refreshes the data again on return from the dialer or the mail
		// chooser.
		downLoad();
	}
	
	@Override
	public void onClick(View v) {
		if(v==iv_titleBack){
			finish();
		}else if(v==tel_linea){
			String tel=tell.getText().toString().trim();
			// ACTION_CALL places the call without a dialer confirmation step. Android requires the
			// CALL_PHONE permission for it.
			intent = new Intent(Intent.ACTION_CALL,  
	                  Uri.parse("tel:"+tel));
			startActivity(intent);
		}else if(v==email_linea){
			String email=emails.getText().toString().trim();
			// Only a non-empty address starts the chooser. An empty one makes the click do
			// nothing.
			if(!StringUtils.isEmpty(email)){
				String[] tos = { email};
	            intent = new Intent(Intent.ACTION_SEND);
	            intent.putExtra(Intent.EXTRA_EMAIL, tos);
	            // The message/rfc822 type limits the chooser to apps that handle email messages.
	            intent.setType("message/rfc822");
	            startActivity(Intent.createChooser(intent, "选择"));
			}
		}
	}
	
	/**
	 * 下载平台合作
	 */
	public void downLoad() {

		// Each downLoad call, one per resume, builds a new request queue.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		loading_dialog.show();
		
		String url=URLS.PINGTAI+"&m=Cooperation&a=xi";
		
		
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						if (loading_dialog.isShowing() && loading_dialog != null) {
							loading_dialog.dismiss();
						}
					
						try {
							JSONObject jsons=new JSONObject(json);
							String code=jsons.optString("code");
							String message=jsons.optString("message");
							// If "data" is absent, optJSONObject returns null and the next line
							// throws. The catch then leaves every view as it was.
							JSONObject data=jsons.optJSONObject("data");
							String email=data.optString("email");
							String tel=data.optString("tel");
							String content=data.optString("content");
							String addtime=data.optString("addtime");
							info.setText(content);
							
							// Hiding the row when tel is empty keeps its click from dialing a
							// blank number.
							if(StringUtils.isEmpty(tel)){
								tel_linea.setVisibility(View.GONE);
							}else{
								tel_linea.setVisibility(View.VISIBLE);
								tell.setText(tel);
							}
							if(StringUtils.isEmpty(email)){
								email_linea.setVisibility(View.GONE);
							}else{
								email_linea.setVisibility(View.VISIBLE);
								emails.setText(email);
							}
							
						} catch (Exception e) {
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error, only the dialog is dismissed. The views keep their
						// previous content.
						if (loading_dialog.isShowing() && loading_dialog != null) {
							loading_dialog.dismiss();
						}
					}
				});
		requestQueue.add(stringRequest);

	}

}
