/*
 * Shows a paged list of deputies fetched from the service and opens a detail screen for the tapped
 * one. getDeputy builds a signed request and hands it to a DeputyTask, whose result comes back
 * through handler as a DeputyDto; setDeputyList then either replaces the adapter's rows or appends
 * to them depending on flushType. Pull-to-refresh and load-more set flushType and isLoading around
 * each request, and loadComplete clears isLoading and resets the list's header and footer once the
 * reply arrives. pageIndex and pageCount, taken from each successful reply, decide whether another
 * page exists.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.DeputyDto;
import com.albelor.kunshanzhengxie.dto.DeputyListDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.DeputyTask;
import com.albelor.kunshanzhengxie.weisheqing.utils.CommonUtil;
import com.albelor.kunshanzhengxie.weisheqing.utils.UIUtils;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteListView;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Communication extends Activity implements SlidingDeleteListView.IXListViewListener {
	private Context context;
	private SlidingDeleteListView listview;
	private MyAdapter mAdapter;
	/**
	 * True from the moment a refresh or load-more request is sent until loadComplete runs, so a
	 * second pull while one is in flight is ignored.
	 */
	private boolean isLoading = false;
	/**
	 * 0 for the first load started in onCreate, otherwise DOWN_TYPE or UP_TYPE; it picks both
	 * which page is requested and whether rows are replaced or appended, and nothing sets it back
	 * to 0.
	 */
	private int flushType = 0;
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;
	/**
	 * Holds the 0-based page index the server last reported, not the 1-based page requested, so
	 * load-more asks for page pageIndex + 2, the one after the last confirmed one.
	 */
	private int pageIndex = 0;
	/**
	 * Stays 0 until the first successful reply, so a load-more before then takes the last-page
	 * branch, since 0 + 1 >= 0.
	 */
	private int pageCount;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communication);
		init();
		try {
			// flushType is still 0 here, so the reply replaces the rows and handler skips
			// loadComplete.
			getDeputy(1);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	public void init(){
		context = this;
		listview = (SlidingDeleteListView) findViewById(R.id.communication_listview);
		mAdapter = new MyAdapter(context);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// DeputyInfoActivity reads this id with getIntExtra under the same "DeputyId" key,
				// so the two key strings must match.
				Intent intent=new Intent(context, DeputyInfoActivity.class);
				// the list's own adapter accounts for header views
				intent.putExtra("DeputyId", ((DeputyListDto) parent.getAdapter().getItem(position)).getId());
				startActivity(intent);
			}
		});
		back = (ImageView) findViewById(R.id.communication_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
		
	private void getDeputy(int pageIndex) throws NoSuchAlgorithmException{
		int id = Utils.getUserIntInfo(context, "id");
		DeputyTask myTask = new DeputyTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> temp = new ArrayList<NameValuePair>();
		temp.add(new BasicNameValuePair("method", "getDeputy"));
		// Both ints are concatenated straight into the XML, and searchkey is always sent empty.
		temp.add(new BasicNameValuePair("request_xml", "<request><userid>"+id+"</userid><pageIndex>"+pageIndex+"</pageIndex><searchkey></searchkey></request>"));
		temp.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		// The sign is computed from the pairs already in the list, so it has to be added after
		// method, request_xml and appkey.
		temp.add(new BasicNameValuePair("sign", Utils.getMD5Sign(temp)));
		myTask.execute(temp);
	}
	
	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper and
	 * handleMessage can update the list views directly.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DeputyDto deputyDto = (DeputyDto) msg.obj;
			setDeputyList(deputyDto);
			// The initial load never set isLoading, so only refresh and load-more replies need
			// loadComplete; it runs even when the reply's success flag is not "1".
			if (flushType != 0) {
				loadComplete();
			}
		};
	};
	
	@Override
	public void onRefresh() {
		if (isLoading) {
			return;
		}
		if (!CommonUtil.isNetworkAvailable(context)){
			loadComplete();
			return;
		}
		flushType = DOWN_TYPE;
		sendFlushRequest(flushType);
		// Setting the flag after sending is enough: handler runs on this same thread, so no reply
		// can be handled before this method returns.
		isLoading = true;
	}

	@Override
	public void onLoadMore() {
		if (isLoading) {
			return;
		}
		if (!CommonUtil.isNetworkAvailable(context)){
			loadComplete();
			return;
		}
		// pageIndex is 0-based: with pageCount 3 the replies report 0, 1 and 2; after 2 the check
		// 2 + 1 >= 3 stops further requests and shows a toast saying this is already the last
		// page.
		if (pageIndex + 1 >= pageCount) {
			UIUtils.showShortToast(context, "已经是最后一页了哦！");
			loadComplete();
			return;
		}
		flushType = UP_TYPE;
		sendFlushRequest(flushType);
		isLoading = true;
	}

	private void loadComplete() {
		listview.stopRefresh();
		// Same last-page test as onLoadMore, using the pageIndex and pageCount from the latest
		// successful reply.
		if (pageIndex + 1 >= pageCount) {
			listview.showLast();
		} else {
			listview.stopLoadMore();
		}
		listview.setRefreshTime(CommonUtil.getNowTime());
		isLoading = false;
	}

	private void sendFlushRequest(int type) {
		switch (type) {
		// Case 0 shares the page-1 request with a refresh, though both callers here pass DOWN_TYPE
		// or UP_TYPE.
		case 0:
		case DOWN_TYPE:
			try {
				getDeputy(1);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			break;
		case UP_TYPE:
			try {
				// Example: after the server reports pageIndex 0, the first page, this asks for
				// page 2.
				getDeputy(pageIndex + 2);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onScrollListener(int position) {
		
	}

	@Override
	public void onScrollListenerBottom() {

	}
	
	public void setDeputyList(DeputyDto deputyDto){
		// Any other success value leaves pageIndex, pageCount and the rows unchanged.
		if (deputyDto.getSuccess().equals("1")) {
			pageIndex = deputyDto.getData().getPage().getPageIndex();
			pageCount = deputyDto.getData().getPage().getPageCount();
			switch (flushType) {
			case 0:
				mAdapter.changeAllData(deputyDto.getData().getList());
				break;
			case DOWN_TYPE:
				mAdapter.changeAllData(deputyDto.getData().getList());
				break;
			case UP_TYPE:
				mAdapter.appendDataToEnd(deputyDto.getData().getList());
				break;
			}
		}
	}
	
	/**
	 * Holds the rows shown in the list; list is created once in the constructor and only cleared
	 * or extended, never reassigned.
	 */
	class MyAdapter extends BaseAdapter{
		private List<DeputyListDto> list;
		private Context context;
		
		public MyAdapter(Context context){
			this.context = context;
			list = new ArrayList<DeputyListDto>();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public DeputyListDto getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they shift when the rows are replaced.
			return position;
		}
		
		public void changeAllData(List<DeputyListDto> list) {
			// A null reply list keeps the current rows, while an empty one clears them.
			if (list != null) {
				this.list.clear();
				this.list.addAll(list);
				notifyDataSetChanged();
			}
		}
		
		public void appendDataToEnd(List<DeputyListDto> list) {
			if (list != null) {
				this.list.addAll(list);
				notifyDataSetChanged();
			}
		}
		
		class ViewHolder {   
			private TextView name;
			private TextView mobile;
		}  

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;  
			final DeputyListDto item = list.get(position);
			// Each row is inflated once and its TextViews cached in a ViewHolder tag, so recycled
			// views skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.communication_item, null);
				holder = new ViewHolder();    
				holder.name = (TextView) convertView.findViewById(R.id.communication_name);  
				holder.mobile = (TextView) convertView.findViewById(R.id.communication_mobile);
				convertView.setTag(holder);    
			} else{   
				holder = (ViewHolder) convertView.getTag();    
			}
			holder.name.setText(item.getName());  
			holder.mobile.setText(item.getMobile());
			return convertView;
		}
	}
}
