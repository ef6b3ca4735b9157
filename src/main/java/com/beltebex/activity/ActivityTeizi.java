/*
 * Shows a paged list of forum posts from the server, with pull-down refresh, pull-up load-more,
 * tap to open a post and long-press to delete one. onResume, onHeaderRefresh and onFooterRefresh
 * set page and type, then start a TieZi task. The task fetches and parses the page off the UI
 * thread and posts the parsed Bean to the handler, tagged with the type it was started with. The
 * handler then replaces or extends list and adapter. A delete goes through the same handler as a
 * Delete task whose reply removes the row the long press recorded, so type must be set before each
 * task is built.
 */
package com.beltebex.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltebex.Adapter.TieziAdapter;
import com.beltebex.JsonDatas.JsonTieZi;
import com.beltebex.Untils.HttpUtil;
import com.beltebex.Untils.SharedUtil;
import com.beltebex.Untils.StringUtils;
import com.beltebex.Untils.URLS;
import com.beltebex.bean.Bean;
import com.beltebex.bean.DiaLogBean;
import com.beltebex.view.MyListDiaLog;
import com.beltebex.view.MyProgress;
import com.beltebex.view.PullToRefreshView;
import com.to_nearbyvi.app.ActivityManager;
import com.to_nearbyvi.app.BaseActivity;
import com.evdatia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 贴吧帖子列表
 * 
 */
public class ActivityTeizi extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Intent intent;
	private ListView list_view;
	private List<Bean> list;
	private Bean bean;
	private TieziAdapter adapter;
	private MyProgress loading_dialog;
	private String uid;
	PullToRefreshView refresh_view;
	/**
	 * deleteTitle, deletePosition and deleteId are filled by onItemLongClick. deleteTitle labels
	 * the dialog, deleteId goes into the delete URL, and the delete reply removes the row at
	 * deletePosition.
	 */
	private String deleteTitle="提示";
	private int deletePosition;
	private String deleteId="";
	
	/**
	 * page starts at 1 and num asks for 5 posts per page. totalPager holds the server's page count
	 * as text; while it is empty, load-more never stops on its own.
	 */
	private int page = 1;
	private int num = 5;
	private int type = 1;
	private String totalPager = "";

	/**
	 * Dispatches on msg.what, the type that the task was started as. 1 is the first load, 2 a
	 * pull-down refresh, 3 load-more and 4 a delete reply. type is set just before each task
	 * starts, and the task keeps it for its reply.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A first load replaces the list and builds a new adapter. When the Bean carries
				// no list, the adapter already on screen is kept.
				bean = (Bean) msg.obj;
				if (bean != null) {
					totalPager = bean.getTotalPager();
					list = bean.getList();

					if (list != null) {
						adapter = new TieziAdapter(ActivityTeizi.this, list);
						list_view.setAdapter(adapter);
					}
				}
			} else if (msg.what == 2) {
				bean = (Bean) msg.obj;
				if (bean != null) {
					totalPager = bean.getTotalPager();
					list = bean.getList();

					if (list != null) {
						adapter = new TieziAdapter(ActivityTeizi.this, list);
						list_view.setAdapter(adapter);
					}
				}
				
				// Stops the pull-down indicator; this runs only when the task delivered a message.
				refresh_view.onHeaderRefreshComplete();
			} else if (msg.what == 3) {
				bean = (Bean) msg.obj;
				if (bean != null) {
					// Load-more appends to the list and adapter built by an earlier type 1 or 2
					// load instead of replacing them, and creates both when no such load brought a list.
					List<Bean> lists = bean.getList();
					if (lists != null) {
						if (list == null) {
							list = new ArrayList<Bean>();
							adapter = new TieziAdapter(ActivityTeizi.this, list);
							list_view.setAdapter(adapter);
						}
						// Items are added to the same list the adapter holds, so
						// notifyDataSetChanged is enough to show them.
						for (Bean bean : lists) {
							list.add(bean);
						}
						adapter.notifyDataSetChanged();
					} else {
						// A page with no list means the server has nothing further to show.
						ShowToatS(ActivityTeizi.this, "暂无根多数据");
					}
				}
				refresh_view.onFooterRefreshComplete();
			} else if (msg.what == 4) {
				try {
					// The delete reply is JSON. Code "90010" means the user may not delete the
					// post; any other code shows the server's message and removes the recorded
					// row. A reply that fails to parse leaves the list unchanged.
					String result= (String) msg.obj;
					JSONObject json=new JSONObject(result);
					if (json.optString("code").equals("90010")) {
						ShowToatS(ActivityTeizi.this, "您无权限删除该帖子");
					}else {
						ShowToatS(ActivityTeizi.this, json.optString("message"));
						list.remove(deletePosition);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
		};
	};

	private TextView tv_titleName, fatie;
	private ImageView iv_titleBack, comit_btn;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiezi);
		// Registers this screen with the app-wide activity manager.
		ActivityManager.getAppManager().addActivity(this);
		// One progress dialog is shared by the list and delete tasks.
		loading_dialog = new MyProgress(ActivityTeizi.this, R.style.dialog);
		initview();
	}

	public void initview() {
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		iv_titleBack.setVisibility(View.GONE);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("贴吧");
		// The title bar's user_exit_btn view is reused here as the new-post button.
		fatie = (TextView) findViewById(R.id.user_exit_btn);
		fatie.setVisibility(View.VISIBLE);
		fatie.setText("发帖");
		fatie.setOnClickListener(this);
		
		refresh_view=(PullToRefreshView) findViewById(R.id.refresh_view);
		refresh_view.setOnHeaderRefreshListener(this);
		refresh_view.setOnFooterRefreshListener(this);

		list_view = (ListView) findViewById(R.id.list_view);
		list_view.setOnItemClickListener(this);
		list_view.setOnItemLongClickListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// uid is reread on every resume, so a login made on another screen counts for posting and
		// deleting.
		uid = SharedUtil.getInstance(ActivityTeizi.this).getId();
		// Every resume reloads the first page as a type 1 load, so returning from the write or
		// detail screen shows a fresh list. The URL ends in "&p=1&num=5".
		page = 1;
		type = 1;
		
		new TieZi().execute(URLS.TIEZI_LIST + "&p=" + page + "&num=" + num);
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		if (v == fatie) {
			// Posting requires a stored user id.
			if (StringUtils.isEmpty(uid)) {
				ShowToatS(this, "请先登录");
			}else {
				intent=new Intent(ActivityTeizi.this, ActivityWriteTie.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

		intent=new Intent(ActivityTeizi.this, ActivityGenTie.class);
		// position indexes the same list the adapter shows, so the clicked Bean is the one passed
		// to the detail screen.
		intent.putExtra("bean", list.get(position));
		startActivity(intent);
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		// The target is recorded before the dialog opens, because the dialog callback and the
		// delete reply read these fields later.
		deletePosition=position;
		deleteId=list.get(position).getId();
		deleteTitle=list.get(position).getTitle();
		
		// The dialog has two rows: the post title with key "1" and delete with key "2".
		List<DiaLogBean> list_dialog=new ArrayList<DiaLogBean>();
		list_dialog.add(new DiaLogBean(deleteTitle, "1",false));
		list_dialog.add(new DiaLogBean("删除", "2",false));
		myDiaLog(list_dialog);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	
	/**
	 * 加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The load starts 1000 ms after the pull gesture.
		refresh_view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				type=3;
				// page is advanced before the bound check. With totalPager "3" and page 3, page
				// becomes 4, 4 > 3, so only a toast is shown and no request is sent.
				page++;
				if (!StringUtils.isEmpty(totalPager) && page > Integer.parseInt(totalPager)) {
					ShowToatS(ActivityTeizi.this, "暂无根多数据");
					refresh_view.onFooterRefreshComplete();
				}else {
					new TieZi().execute(URLS.TIEZI_LIST + "&p=" + page + "&num=" + num);
				}
			}
		}, 1000);
	}

	/**
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh_view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// A refresh goes back to page 1, so the next load-more asks for page 2.
				page=1;
				type=2;
				new TieZi().execute(URLS.TIEZI_LIST + "&p=" + page + "&num=" + num);
			}
		}, 1000);
	}
	
	/**
	 * 自定义的Dialog
	 */
	public void myDiaLog(final List<DiaLogBean> list_dialog){
		final MyListDiaLog mDialog=new MyListDiaLog(ActivityTeizi.this, list_dialog, 2);
		mDialog.show();
		mDialog.setClicklistener(new MyListDiaLog.ClickListenerInterface() {
			
			@Override
			public void doClck(int ClickPositon) {
				// type 4 is a delete; its reply carries what=4, so the handler parses it as a
				// delete result.
				type=4;
				if (list_dialog.get(ClickPositon) != null) {
					// The request carries the current uid and the deleteId recorded by the long
					// press; the dialog closes once the task has started.
					new Delete().execute(URLS.DELETE_TIE + "&user_id=" + uid + "&id=" + deleteId);
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 加载帖子列表
	 * 
	 *
	 */
	public class TieZi extends AsyncTask<String, Integer, Bean> {
		// The type this load was started as; its reply is handled as that type.
		private int what = type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading_dialog.show();
		}

		protected Bean doInBackground(String... param) {
			// Runs on a background thread; the parsed Bean reaches the UI only through
			// onPostExecute and the handler.
			String result = HttpUtil.httpGet(ActivityTeizi.this, param[0]);

			return new JsonTieZi().parseTieZi(ActivityTeizi.this, result);
		}

		protected void onPostExecute(Bean result) {
			super.onPostExecute(result);
			if (loading_dialog.isShowing() && loading_dialog != null) {
				loading_dialog.dismiss();
			}
			// When the parse yields null, no message is sent, so the list and any refresh
			// indicator are left as they are.
			if (result != null) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = what;
				handler.sendMessage(message);
			}

		}
	}
	
	/**
	 * 删除
	 *
	 */
	public class Delete extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading_dialog.show();
		}

		@Override
		protected String doInBackground(String... param) {
			return HttpUtil.httpGet(ActivityTeizi.this, param[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading_dialog.isShowing() && loading_dialog != null) {
				loading_dialog.dismiss();
			}
			if (result != null) {
				Message message = handler.obtainMessage();
				message.obj = result;
				// A delete reply is always tagged 4 so the handler reads it as a delete result.
				message.what = 4;
				handler.sendMessage(message);
			}

		}
	}

}
