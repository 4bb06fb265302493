/*
 * Lists the user's meetings page by page in a pull-to-refresh list, marking entries whose
 * attendance value is "未出席" (absent) in red. getMeeting sends a signed getMeeting request through
 * a MeetingTask, handler receives a MeetingDto, and setMeetingList replaces or appends rows
 * according to flushType. isLoading, pageIndex and pageCount gate further refresh and load-more
 * requests. onCreateView takes the context from the host activity, binds the list and starts the
 * first page load.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.MeetingDto;
import com.albelor.kunshanzhengxie.dto.MeetingListDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.MeetingTask;
import com.albelor.kunshanzhengxie.weisheqing.utils.CommonUtil;
import com.albelor.kunshanzhengxie.weisheqing.utils.UIUtils;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteListView;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DutyPerformFragment extends Fragment implements SlidingDeleteListView.IXListViewListener{
	private Context context;
	private SlidingDeleteListView listview;
	private MyAdapter mAdapter;
	private boolean isLoading = false;
	/**
	 * 0 only for the load started in onCreateView; refresh and load-more set it, and nothing sets
	 * it back to 0.
	 */
	private int flushType = 0;
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;
	/**
	 * 0-based index the server last reported, so load-more requests page pageIndex + 2, which is
	 * 1-based.
	 */
	private int pageIndex = 0;
	/**
	 * 0 until the first successful reply, so a load-more before then takes the last-page branch,
	 * since 0 + 1 >= 0.
	 */
	private int pageCount;
	
	/**
	 * The system rebuilds the fragment through the no-argument constructor, so onCreateView takes
	 * the context from the attached activity.
	 */
	public DutyPerformFragment(){
	}

	/**
	 * The context kept here is replaced by getActivity() in onCreateView, so only the attached
	 * activity ends up being used.
	 */
	public DutyPerformFragment(Context context){
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before init and getMeeting, which pass it on to the adapter and the task.
		context = getActivity();
		View view = inflater.inflate(R.layout.duty_perform_fragment, null);
		init(view);
		// On a fresh fragment flushType is 0, so the reply replaces the rows and handler skips
		// loadComplete.
		getMeeting(1);
		return view;
	}
	
	public void init(View view){
		listview = (SlidingDeleteListView) view.findViewById(R.id.duty_perform_listview);
		mAdapter = new MyAdapter(context);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);
	}
	
	public void getMeeting(int pageIndex){
		int id = Utils.getUserIntInfo(context, "id");
		MeetingTask myTask = new MeetingTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> temp = new ArrayList<NameValuePair>();
		temp.add(new BasicNameValuePair("method", "getMeeting"));
		temp.add(new BasicNameValuePair("request_xml", "<request><userid>"+id+"</userid><pageIndex>"+pageIndex+"</pageIndex><searchkey></searchkey></request>"));
		temp.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		// If MD5 is unavailable the exception is only logged, and the request below is still
		// executed without a sign pair.
		try {
			temp.add(new BasicNameValuePair("sign", Utils.getMD5Sign(temp)));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		myTask.execute(temp);
	}
	
	/**
	 * A field initializer, so it binds to the looper of the thread that constructs the fragment,
	 * normally the main thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MeetingDto meetingDto = (MeetingDto) msg.obj;
			setMeetingList(meetingDto);
			// Only refresh and load-more set isLoading, so only their replies call loadComplete;
			// it runs whatever the success flag says.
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
		// Example: with pageCount 2 and pageIndex 1, 1 + 1 >= 2 holds, so no request is sent and a
		// last-page toast is shown.
		if (pageIndex + 1 >= pageCount) {
			UIUtils.showShortToast(context, "已经是最后一页了哦！");
			loadComplete();
			return;
		}
		flushType = UP_TYPE;
		sendFlushRequest(flushType);
		// Setting the flag after sending is enough, because handler runs on this thread only after
		// this method returns.
		isLoading = true;
	}

	private void loadComplete() {
		listview.stopRefresh();
		// Same last-page test as onLoadMore, using the values from the latest successful reply.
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
		case 0:
		case DOWN_TYPE:
			getMeeting(1);
			break;
		case UP_TYPE:
			// pageIndex is the 0-based page last reported, so adding 2 gives the next 1-based page
			// number; a reported 0 requests page 2.
			getMeeting(pageIndex + 2);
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
	
	public void setMeetingList(MeetingDto meetingDto){
		// Other success values leave paging and rows untouched.
		if (meetingDto.getSuccess().equals("1")) {
			pageIndex = meetingDto.getData().getPage().getPageIndex();
			pageCount = meetingDto.getData().getPage().getPageCount();
			switch (flushType) {
			case 0:
				mAdapter.changeAllData(meetingDto.getData().getList());
				break;
			case DOWN_TYPE:
				mAdapter.changeAllData(meetingDto.getData().getList());
				break;
			case UP_TYPE:
				mAdapter.appendDataToEnd(meetingDto.getData().getList());
				break;
			}
		}
	}
	
	class MyAdapter extends BaseAdapter{
		private List<MeetingListDto> list;
		private Context context;
		
		public MyAdapter(Context context){
			this.context = context;
			list = new ArrayList<MeetingListDto>();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public MeetingListDto getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * A null list keeps the current rows, while an empty list clears them.
		 */
		public void changeAllData(List<MeetingListDto> list) {
			if (list != null) {
				this.list.clear();
				this.list.addAll(list);
				notifyDataSetChanged();
			}
		}
		
		public void appendDataToEnd(List<MeetingListDto> list) {
			if (list != null) {
				this.list.addAll(list);
				notifyDataSetChanged();
			}
		}
		
		class ViewHolder {   
			private TextView title;
			private TextView remark;
			private TextView assignvalue;
			/**
			 * The text colours read at inflation, used to undo the red when a recycled row shows
			 * an attended meeting.
			 */
			private ColorStateList defaultColors;
		}  

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;  
            final MeetingListDto item = list.get(position);  
            if (convertView == null) {
            	convertView = LayoutInflater.from(context).inflate(R.layout.duty_perform_item, null);
            	holder = new ViewHolder();    
            	holder.title = (TextView) convertView.findViewById(R.id.duty_perform_title);  
            	holder.remark = (TextView) convertView.findViewById(R.id.duty_perform_remark);
            	holder.assignvalue = (TextView) convertView.findViewById(R.id.duty_perform_assignvalue);
            	holder.defaultColors = holder.assignvalue.getTextColors();
            	convertView.setTag(holder);    
            } else{   
            	holder = (ViewHolder) convertView.getTag();    
            }
            // Jiecivalue and meetingvalue are joined with no separator.
            holder.title.setText(item.getJiecivalue()+item.getMeetingvalue());  
            holder.remark.setText(item.getRemark());
            holder.assignvalue.setText(item.getAssignvalue());
            // Rows are recycled, so the colour is set in both branches; otherwise a row turned red
            // would stay red for the next item shown in it.
            if (item.getAssignvalue().equals("未出席")) {
				holder.assignvalue.setTextColor(getResources().getColor(R.color.Red));
			} else {
				holder.assignvalue.setTextColor(holder.defaultColors);
			}
			return convertView;
		}
	}
}
