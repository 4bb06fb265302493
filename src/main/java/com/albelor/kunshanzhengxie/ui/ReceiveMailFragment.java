/*
 * Lists the current user's letters in pages with pull-to-refresh and pull-up loading, and opens
 * GetLettersInfo for a tapped row. onCreateView takes the context, binds the list in init and
 * requests page 1. Each gesture sets flushType and isLoading, then calls sendFlushRequest and
 * getLetters. The handler passes the response to setLettersList, which replaces or appends rows,
 * and then to loadComplete, which resets the widget. pageIndex and pageCount come from each
 * successful response and limit how far loading can go.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Fragment;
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
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.LettersDto;
import com.albelor.kunshanzhengxie.dto.LettersListDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.GetLettersTask;
import com.albelor.kunshanzhengxie.weisheqing.utils.CommonUtil;
import com.albelor.kunshanzhengxie.weisheqing.utils.UIUtils;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteListView;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收信列表
 * 
 */
public class ReceiveMailFragment extends Fragment implements SlidingDeleteListView.IXListViewListener{

	private Context context;
	private SlidingDeleteListView listview;
	private MyAdapter mAdapter;
	// 检测当前是否正在加载
	private boolean isLoading = false;
	
    /**
     * flushType holds one of these or 0, the first load. It decides whether rows are replaced or
     * appended and whether the handler closes a gesture.
     */
    private static final int DOWN_TYPE = 1;
    private static final int UP_TYPE = 2;
    // 刷新的类型
    private int flushType = 0;
    // 页数
    private int pageIndex = 0;
    // 总页数
    private int pageCount;
    
	/**
	 * The system rebuilds the fragment through the no-argument constructor; onCreateView then
	 * takes the context, which init and getLetters need, from the attached activity.
	 */
	public ReceiveMailFragment(){
		
	}
	
	/**
	 * onCreateView overwrites this context with getActivity().
	 */
	public ReceiveMailFragment(Context context){
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.receive_mail_fragment, null);
		
		init(view);
		// Runs after init so the adapter exists. flushType is still 0, so the first response
		// replaces the rows and loadComplete is skipped.
		getLetters(1);
		return view;
	}

	public void init(View view) {
		listview = (SlidingDeleteListView) view.findViewById(R.id.receive_mail_listview);
		mAdapter = new MyAdapter(context);

		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's id is sent to GetLettersInfo under the extra "LettersId".
				Intent intent = new Intent(context,GetLettersInfo.class);
				intent.putExtra("LettersId", ((LettersListDto) parent.getAdapter().getItem(position)).getId());
				startActivity(intent);
			}
		});
	}
	
	public void getLetters(int pageindex){
		// Letters are fetched for the user id stored under "id". The request carries the page
		// number and an empty searchkey, so the list is not filtered.
		int id = Utils.getUserIntInfo(context, "id");
		GetLettersTask myTask = new GetLettersTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "getLetters"));
		params.add(new BasicNameValuePair("request_xml", "<request><userid>"+id+"</userid><pageIndex>"+pageindex+"</pageIndex><searchkey></searchkey></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		try {
			// The sign covers the three parameters before it. If MD5 is unavailable, the request
			// is sent without it.
			params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		myTask.execute(params);
	}
	
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LettersDto lettersDto = (LettersDto)msg.obj;
			setLettersList(lettersDto);
			// After a pull gesture, loadComplete closes the indicator and clears isLoading,
			// whatever the response's success value.
			if (flushType != 0) {
				loadComplete();
			}
		};		
	};
	
	// listView 回调
	@Override
	public void onRefresh() {
		// isLoading drops new gestures until loadComplete runs for the request in flight.
		if (!isLoading) {
			// 检测网络连接状态
			if (!CommonUtil.isNetworkAvailable(context)) {
				// Without a network connection, the indicator closes and no request is sent.
				loadComplete();
			}
			else {
				flushType = DOWN_TYPE;
				sendFlushRequest(DOWN_TYPE);
				isLoading = true;
			}
		}
	}
	
	// listView回调
	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// 检测网络连接状态
			if (!CommonUtil.isNetworkAvailable(context)) {
				loadComplete();
			}
			else if (pageIndex + 1 >= pageCount) {
				// pageIndex counts from 0. Example: pageIndex 2 with pageCount 3 gives 3 >= 3, so
				// no page 4 is requested. pageCount is 0 until the first successful response,
				// which also blocks loading.
				UIUtils.showShortToast(context, "已经是最后一页了哦！");
				loadComplete();
			}
			else {
				flushType = UP_TYPE;
				sendFlushRequest(UP_TYPE);
				isLoading = true;
			}
		}
	}
	
	@Override
	public void onScrollListener(int y) {
		
	}

	@Override
	public void onScrollListenerBottom() {
		
	}
	
	/**
	 * On the last page, showLast marks the end of the list instead of a plain stopLoadMore.
	 */
	private void loadComplete() {
		listview.stopRefresh();
		if (pageIndex + 1 >= pageCount) {
			listview.showLast();
		} else {
			listview.stopLoadMore();
		}
		// 设置最后刷新时间
		listview.setRefreshTime(CommonUtil.getNowTime());
		// 标记当前没有正在加载
		isLoading = false;
	}
	
    // 发送刷新请求
    private void sendFlushRequest(int type) {
        switch (type) {
            // A type of 0 reloads page 1, the same as a pull-down refresh.
            case 0:
            case DOWN_TYPE:
            	// 刷新数据
            	getLetters(1);
                break;

            case UP_TYPE:
        		// 加载更多时请求下一页：pageIndex从0算起，请求的页码从1算起
        		getLetters(pageIndex + 2);
                break;
        }
    }
	
	public void setLettersList(LettersDto lettersDto){
		// Any success value other than "1" leaves the rows and paging state as they were.
		if (lettersDto.getSuccess().equals("1")) {
			// 页数
			pageIndex = lettersDto.getData().getPage().getPageIndex();
			pageCount = lettersDto.getData().getPage().getPageCount();

			// 刷新的类型
			switch (flushType) {
			// 首次加载
			case 0:
				mAdapter.changeAllData(lettersDto.getData().getList());
				break;

			// 下拉刷新完成
			case DOWN_TYPE:
				mAdapter.changeAllData(lettersDto.getData().getList());
				break;

			// 上拉加载完成
			case UP_TYPE:
				mAdapter.appendDataToEnd(lettersDto.getData().getList());
				break;
			}
		}
	}
	
	/**
	 * Keeps its own row list, which is changed only by changeAllData and appendDataToEnd.
	 */
	class MyAdapter extends BaseAdapter{
		private Context context;
		private List<LettersListDto> list;

		public MyAdapter(Context context){
			this.context = context;
			list = new ArrayList<LettersListDto>();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public LettersListDto getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 整体改变数据
		 */
		public void changeAllData(List<LettersListDto> listData) {
			// A null list leaves the current rows in place.
			if (listData != null) {
				this.list.clear();
				this.list.addAll(listData);
				this.notifyDataSetChanged();
			}
		}
		
		/**
		 * 添加数据到尾部
		 */
		public void appendDataToEnd(List<LettersListDto> listData) {
			// Rows from the next page are added after the existing ones; null is ignored.
			if (listData != null) {
				this.list.addAll(listData);
				this.notifyDataSetChanged();
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			LettersListDto listDto = list.get(position);
			// Only the title view is cached, in a ViewHolder stored as the row's tag, so recycled
			// rows reuse it.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.show_lists_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView)convertView.findViewById(R.id.bulledin_title);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.title.setText(listDto.getTitle());
			return convertView;
		}
		
		class ViewHolder{
			private TextView title;
		}
	}
}
