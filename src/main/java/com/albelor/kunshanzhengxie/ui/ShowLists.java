/*
 * Shows a paged news list for the type and title passed in the intent, loading pages through
 * NewsCenterTask. getlist builds the request params (method, an XML body with the type and 1-based
 * page, appkey, and a sign from Utils.getMD5Sign). handler expects a NewsCenterDto in msg.obj,
 * passes it to setBulletinBoard, then calls loadComplete. flushType is set before each pull and
 * decides whether results replace or append, while isLoading blocks overlapping pulls until
 * loadComplete. Tapping a row opens NewsContent with that item's id.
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

import com.albelor.kunshanzhengxie.dto.NewsCenterDto;
import com.albelor.kunshanzhengxie.dto.NewsCenterListDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.NewsCenterTask;
import com.albelor.kunshanzhengxie.weisheqing.utils.CommonUtil;
import com.albelor.kunshanzhengxie.weisheqing.utils.UIUtils;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteListView;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShowLists extends Activity implements SlidingDeleteListView.IXListViewListener {

	private Context context;

	private MyAdapter mAdapter;

	private SlidingDeleteListView listview;

	private ImageView back;

	private String listTitle;

	private TextView title;

	/**
	 * Blocks a new pull while one is in flight; only loadComplete clears it.
	 */
	private boolean isLoading = false;

	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;

	/**
	 * 0 marks the first load from onCreate, after which handler skips loadComplete; loadComplete
	 * does not reset it, so it keeps the last pull's mode.
	 */
	private int flushType = 0;

	/**
	 * Zero-based page index and total page count from the last successful response; e.g. after the
	 * first page, pageIndex is 0 and load-more requests page 2.
	 */
	private int pageIndex = 0;

	private int pageCount;

	/**
	 * -1 when the extra is missing; sent unchanged inside the request XML.
	 */
	private int type;

	/**
	 * Created on the main thread, so the adapter update runs there; for the first load (flushType
	 * 0) no pull indicator is active, so loadComplete is skipped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewsCenterDto newsCenterDto = (NewsCenterDto) msg.obj;
			setBulletinBoard(newsCenterDto);
			if (flushType != 0) {
				loadComplete();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_lists);
		init();
		// The checked exception from getlist is only printed, which leaves the list empty.
		try {
			getlist(1);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public void init() {
		context = this;
		Intent intent = getIntent();
		type = intent.getIntExtra("type", -1);
		listTitle = intent.getStringExtra("ListTitle");
		title = (TextView) findViewById(R.id.show_lists_title);
		back = (ImageView) findViewById(R.id.show_lists_back);
		listview = (SlidingDeleteListView) findViewById(R.id.show_lists_listview);
		mAdapter = new MyAdapter(context);
		title.setText(listTitle);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);
		// Passes the tapped item's id and this list's title to NewsContent, reading the item from
		// the adapter the list view reports.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, NewsContent.class);
				intent.putExtra("id",
						((NewsCenterListDto) parent.getAdapter()
								.getItem(position)).getId());
				intent.putExtra("Title", listTitle);
				startActivity(intent);
			}

		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Adds sign last, so Utils.getMD5Sign works only on method, request_xml and appkey. E.g. type
	 * 3 and index 2 give the body <request><type>3</type><page>2</page></request>.
	 */
	public void getlist(int index) throws NoSuchAlgorithmException {
		NewsCenterTask myTask = new NewsCenterTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "newsList"));
		String request_xml = "<request><type>" + type + "</type><page>"
				+ index + "</page></request>";
		params.add(new BasicNameValuePair("request_xml", request_xml));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		myTask.execute(params);
	}

	/**
	 * Offline, it just ends the pull; otherwise it reloads the first page in DOWN_TYPE mode.
	 */
	@Override
	public void onRefresh() {
		if (!isLoading) {
			if (!CommonUtil.isNetworkAvailable(context)) {
				loadComplete();
				return;
			}
			flushType = DOWN_TYPE;
			sendFlushRequest(flushType);
			isLoading = true;
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			if (!CommonUtil.isNetworkAvailable(context)) {
				loadComplete();
				return;
			}
			// E.g. pageIndex 4 with pageCount 5 means page 5 of 5 is shown, so no request is sent.
			if (pageIndex + 1 >= pageCount) {
				UIUtils.showShortToast(context, "已经是最后一页了哦！");
				loadComplete();
				return;
			}
			flushType = UP_TYPE;
			sendFlushRequest(flushType);
			isLoading = true;
		}
	}

	@Override
	public void onScrollListener(int position) {

	}

	@Override
	public void onScrollListenerBottom() {

	}
	
	/**
	 * Shows the list's last-page footer when no further page exists, otherwise resets the
	 * load-more footer, then re-enables pulls.
	 */
	private void loadComplete() {
        listview.stopRefresh();
        if (pageIndex + 1 >= pageCount) {
            listview.showLast();
        } else {
            listview.stopLoadMore();
        }
        listview.setRefreshTime(CommonUtil.getNowTime());
        isLoading = false;
    }
	
	 /**
	  * 0 and DOWN_TYPE both reload page 1; UP_TYPE asks for pageIndex + 2, the 1-based number of
	  * the next page.
	  */
	 private void sendFlushRequest(int type) {
	        switch (type) {
	            case 0:
	            case DOWN_TYPE:
	                try {
						getlist(1);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
	                break;
	            case UP_TYPE:
	                try {
						getlist(pageIndex + 2);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
	                break;
	        }
	    }

	/**
	 * Acts only when success is "1"; any other value leaves the page counters and rows unchanged.
	 * Modes 0 and DOWN_TYPE replace the rows, and UP_TYPE appends them.
	 */
	public void setBulletinBoard(NewsCenterDto newsCenterDto) {
		if (newsCenterDto.getSuccess().equals("1")) {
			pageIndex = newsCenterDto.getData().getPage().getPageIndex();
			pageCount = newsCenterDto.getData().getPage().getPageCount();
			switch (flushType) {
			case 0:
				mAdapter.changeAllData(newsCenterDto.getData().getList());
				break;
			case DOWN_TYPE:
				mAdapter.changeAllData(newsCenterDto.getData().getList());
				break;
			case UP_TYPE:
				mAdapter.appendDataToEnd(newsCenterDto.getData().getList());
				break;
			}
		}
	}

	class MyAdapter extends BaseAdapter {

		private Context context;

		private List<NewsCenterListDto> list;

		public MyAdapter(Context context) {
			this.context = context;
			list = new ArrayList<NewsCenterListDto>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public NewsCenterListDto getItem(int position) {
			if (list != null) {
				return list.get(position);
			} else {
				return null;
			}
		}

		/**
		 * The row id is the position, since the news item's id is read directly from the item on
		 * click.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A null list is ignored, so the current rows stay.
		 */
		public void changeAllData(List<NewsCenterListDto> data) {
			if (data != null) {
				list.clear();
				list.addAll(data);
				notifyDataSetChanged();
			}
		}

		public void appendDataToEnd(List<NewsCenterListDto> data) {
			if (data != null) {
				list.addAll(data);
				notifyDataSetChanged();
			}
		}

		/**
		 * Inflates a row only when there is no recycled view, caching the title view in a
		 * ViewHolder tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsCenterListDto listDto = list.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.show_lists_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.bulledin_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.title.setText(listDto.getTitle());
			return convertView;
		}

		class ViewHolder {
			private TextView title;
		}
	}
}
