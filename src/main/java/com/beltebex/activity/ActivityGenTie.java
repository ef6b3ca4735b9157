/*
 * Shows one post, received as the serializable "bean" intent extra. It lists the post's replies
 * page by page and sends new replies. The shared fields page, type and totalPager drive every
 * load. Each caller sets them, builds a GEN_TIE_LIST URL and starts a TieZi task. The task fixes
 * its type when it is created, fetches and parses off the main thread, and sends the resulting
 * Bean to handler with that type as msg.what. handler replaces the list for types 1 and 2 and
 * appends for type 3. For type 4, sent by ComitTask, it shows the server message and reloads page
 * 1. Pull gestures wait one second before their load starts.
 */
package com.beltebex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.beltebex.Adapter.GenTieAdapter;
import com.beltebex.JsonDatas.JsonTieZi;
import com.beltebex.Untils.HttpUtil;
import com.beltebex.Untils.SharedUtil;
import com.beltebex.Untils.StringUtils;
import com.beltebex.Untils.URLS;
import com.beltebex.bean.Bean;
import com.beltebex.view.MyProgress;
import com.beltebex.view.PullToRefreshView;
import com.to_nearbyvi.app.ActivityManager;
import com.to_nearbyvi.app.BaseActivity;
import com.evdatia.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityGenTie extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Reply avatars use the same placeholder while loading, on empty URL and on failure. They are
	 * cached on disk and drawn with a corner radius of 180.
	 */
	private DisplayImageOptions options;
	private MyProgress loading_dialog;
	private MyProgress loading_Dialog;
	private ImageLoader imageLoad = null;

	private ImageView iv_titleBack;
	private TextView tv_titleName;
	private TextView title;

	private TextView info;
	private TextView user_name;
	private TextView time;
	private TextView count;
	private ImageView user_head;

	private Intent intent;
	private EditText send_msg;
	private TextView send;
	private ImageView comit_btn;

	PullToRefreshView refresh_view;
	private ListView list_view;
	private GenTieAdapter adapter;


	private List<Bean> list;
	private Bean bean;
	private String id;

	//当前页 
	private int page=1;
	//每页展示个数
	private int num=5;
	//类别（1=加载数据，2=下拉刷新 ，3=上拉加载更多,4=提交评论）
	private int type=1;
	//总页数
	private String totalPager="";

	//用户id
	private String uid;
	private String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gentie_list);
		ActivityManager.getAppManager().addActivity(this);
		loading_dialog = new MyProgress(this, R.style.dialog);
		imageLoad = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.user_for_people)

		.showImageOnLoading(R.drawable.user_for_people)

		.showImageOnFail(R.drawable.user_for_people).cacheOnDisk(true)

		.resetViewBeforeLoading(false)
		.displayer(new RoundedBitmapDisplayer(180))
		.build();
		initview();
	}

	public void initview(){
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		iv_titleBack.setVisibility(View.VISIBLE);
		iv_titleBack.setOnClickListener(this);

		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("跟帖");

		// Every request URL is built from this id, so the activity needs the "bean" extra to work.
		bean=(Bean) getIntent().getSerializableExtra("bean");

		id=bean.getId();


		
		title = (TextView) findViewById(R.id.title);
		title.setText(bean.getTitle());

		info = (TextView) findViewById(R.id.info);
		info.setText(bean.getContent());

		user_name = (TextView) findViewById(R.id.user_name);
		user_name.setText(bean.getUserName());
		time = (TextView) findViewById(R.id.time);
		time.setText(bean.getTime());
		count = (TextView) findViewById(R.id.count);
		// This count comes from the passed-in post. Each loaded page replaces it with the Bean's
		// row value.
		count.setText(bean.getCount()+"跟帖");

		user_head = (ImageView) findViewById(R.id.user_head);
		imageLoad.displayImage(bean.getImgUrl(), user_head, options);

		send_msg=(EditText) findViewById(R.id.send_msg);
		send=(TextView) findViewById(R.id.send);
		send.setOnClickListener(this);



		refresh_view=(PullToRefreshView)findViewById(R.id.refresh_view);
		refresh_view.setOnHeaderRefreshListener(this);
		refresh_view.setOnFooterRefreshListener(this);

		list_view=(ListView) findViewById(R.id.list_view);
		// The stored user id is sent as user_id when a reply is posted.
		uid=SharedUtil.getInstance(this).getId();

		page=1;
		type=1;
		// With page 1 and num 5 the query ends "&tiezi_id=<id>&p=1&num=5".
		String url=URLS.GEN_TIE_LIST+"&tiezi_id="+id+"&p="+page+"&num="+num;
		new TieZi().execute(url);
	}

	@Override
	public void onClick(View v) {
		if(v==iv_titleBack){
			finish();
		}else if(v==send){
			//评论
			type=4;
			msg=send_msg.getText().toString();
			if(StringUtils.isEmpty(msg)){
				ShowToatS(ActivityGenTie.this, "请输入内容");
			}else{
				try {
					// The text is URL-encoded as UTF-8 so spaces and non-ASCII characters survive
					// in the query string. An encoding exception skips the post without any
					// message.
					String url=URLS.FA_GEN_TIE+"&user_id="+uid+"&tiezi_id="+id+"&content="+URLEncoder.encode(msg, "utf-8");
					new ComitTask().execute(url);
				} catch (Exception e) {
				}
			}

		}
	}

	/**
	 * Posts the raw response with what=4, so the handler reads it as a JSON string.
	 */
	class ComitTask extends AsyncTask<String,Integer,String>{

		/* 
		 * 用于线程开始时显示进度条
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			loading_dialog.show();

		}
		/* 
		 * 要运行在后台的代码，在这个方法里实现
		 * 运行在子线程中
		 */
		protected String doInBackground(String... params) {

			// Returns the raw response body. handler parses it as JSON under what=4.
			return HttpUtil.httpGet(ActivityGenTie.this, params[0]);
		}
		/* 
		 * 当doInBackground 执行完毕（return)时,这个函数就会被调用
		 * 这里的result就是上面doinBackground执行后的返回值
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading_dialog.isShowing() && loading_dialog != null) {
				loading_dialog.dismiss();
			}
			// A null response sends no message, so the list is not reloaded.
			if(result!=null){
				Message message=handler.obtainMessage();
				message.obj=result;
				message.what=4;
				handler.sendMessage(message);
			}

		}
	}

	public class TieZi extends AsyncTask<String, Integer, Bean>{
		// The type this load was started as; its reply is handled as that type.
		private int what=type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading_dialog.show();
		}
		@Override
		protected Bean doInBackground(String... params) {
			String jsonString=HttpUtil.httpGet(ActivityGenTie.this,params[0]);
			// Parsing runs on the background thread. Only a non-null Bean is posted to handler.
			return new JsonTieZi().parseGenTie(ActivityGenTie.this,jsonString);
		}
		@Override
		protected void onPostExecute(Bean result) {
			super.onPostExecute(result);
			if (loading_dialog.isShowing() && loading_dialog != null) {
				loading_dialog.dismiss();
			}
			if(result!=null){
				Message message=handler.obtainMessage();
				message.obj=result;
				message.what=what;
				handler.sendMessage(message);
			}
		}

	}

	/**
	 * Branches on msg.what, the type that the task producing the message was started as.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Type 1 is the first load and the reload after a post. It replaces the adapter with
			// the page-1 list.
			if(msg.what==1){
				bean=(Bean) msg.obj;
				if(bean!=null){
					totalPager=bean.getTotalPager();

					list=bean.getList();
					if(list!=null){
						adapter=new GenTieAdapter(ActivityGenTie.this, list);
						list_view.setAdapter(adapter);
					}
				}

				count.setText(bean.getRow()+"跟帖");
			}else if(msg.what==2){
				bean=(Bean) msg.obj;
				if(bean!=null){
					totalPager=bean.getTotalPager();

					list=bean.getList();
					if(list!=null){
						adapter=new GenTieAdapter(ActivityGenTie.this, list);
						list_view.setAdapter(adapter);
					}
				}
				// Ends the pull-down animation started by onHeaderRefresh.
				refresh_view.onHeaderRefreshComplete();
				count.setText(bean.getRow()+"跟帖");
			}else if(msg.what==3){
				// Type 3 appends to the existing list and adapter, creating both when no earlier
				// type 1 or 2 load brought a list.
				bean=(Bean) msg.obj;
				if(bean!=null){
					List<Bean> lists=bean.getList();
					if(lists!=null){
						if(list==null){
							list=new ArrayList<Bean>();
							adapter=new GenTieAdapter(ActivityGenTie.this, list);
							list_view.setAdapter(adapter);
						}
						// The loop variable shadows the field. bean still holds the page Bean read
						// above.
						for(Bean bean:lists){
							list.add(bean);
						}
						adapter.notifyDataSetChanged();
					}else{
						ShowToatS(ActivityGenTie.this, "暂无根多数据");
					}
				}
				refresh_view.onFooterRefreshComplete();
				count.setText(bean.getRow()+"跟帖");
			}else if(msg.what==4){
				try {
					String json=(String) msg.obj;
					JSONObject jb=new JSONObject(json);
					// Only message is used. It is shown whatever the code value is.
					String code=jb.optString("code");
					String message=jb.optString("message");
					ShowToatS(ActivityGenTie.this, message);

					//强制收缩键盘
					View v=getCurrentFocus();
					InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm!=null){
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					// After a post, the list restarts from page 1 as a type 1 load, so the new
					// reply appears in a fresh list.
					page=1;
					type=1;
					send_msg.setText("");
					String url=URLS.GEN_TIE_LIST+"&tiezi_id="+id+"&p="+page+"&num="+num;
					new TieZi().execute(url);

				} catch (Exception e) {
				}

			}
		}

	};

	/**
	 * 上拉刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The one-second delay runs before the next page is requested.
		refresh_view.postDelayed(new Runnable() {
			public void run() {
				type=3;
				page=page+1;
				// Example: with totalPager "3" and page going from 3 to 4, 4 > 3, so a toast is
				// shown and no request is sent. page stays at 4. While totalPager is still "", the
				// request is always sent.
				if(!StringUtils.isEmpty(totalPager) && page>Integer.parseInt(totalPager)){
					ShowToatS(ActivityGenTie.this, "暂无根多数据");
					refresh_view.onFooterRefreshComplete();
				}else{
					String url=URLS.GEN_TIE_LIST+"&tiezi_id="+id+"&p="+page+"&num="+num;
					new TieZi().execute(url);
				}

			}
		}, 1000);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh_view.postDelayed(new Runnable() {
			public void run() {
				// A pull-down resets to page 1, and handler replaces the whole list as type 2.
				page=1;
				type=2;
				String url=URLS.GEN_TIE_LIST+"&tiezi_id="+id+"&p="+page+"&num="+num;
				new TieZi().execute(url);
			}
		}, 1000);
	}

}
