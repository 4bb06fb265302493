/*
 * Shows a paged list of entries fetched from the server, with pull-down refresh, pull-up paging,
 * tap-to-open detail and slide-to-delete. Each request posts its reply to the shared handler. The
 * handler tells the two reply kinds apart by type: a WeiSheQingDto carries a list page, and a
 * CommonDto is the reply to a delete. flushType, set just before a request, decides whether the
 * page replaces the adapter data or is appended to it. pageIndex and pageCount come from the
 * latest successful page and drive both the next request and the footer state. isLoading blocks a
 * new pull while one is still in flight.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.kunshanzhengxie.dto.CommonDto;
import com.albelor.kunshanzhengxie.dto.WeiSheQingDataListDto;
import com.albelor.kunshanzhengxie.dto.WeiSheQingDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.GetSheQingTask;
import com.albelor.kunshanzhengxie.weisheqing.adapter.AdViewpagerAdapter;
import com.albelor.kunshanzhengxie.weisheqing.entity.BaseJsonInfo;
import com.albelor.kunshanzhengxie.weisheqing.entity.LoginUserDetailInfoJson;
import com.albelor.kunshanzhengxie.weisheqing.imagelist.image.MyListAdapter;
import com.albelor.kunshanzhengxie.weisheqing.service.CommonTask;
import com.albelor.kunshanzhengxie.weisheqing.utils.CommonUtil;
import com.albelor.kunshanzhengxie.weisheqing.utils.UIUtils;
import com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper.PrivatePauseOnScrollListener;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteListView;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteSlideView;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeiSheQing extends Activity implements SlidingDeleteListView.IXListViewListener,
		MyListAdapter.OnDeleteListener, CommonTask.CommonTaskCallBack {

	public static final int MY_SAMECITY_LOGIN_REQUEST_CODE = 295;
	private static final int MSG_WHAT = 11;

	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;
	private static final int AD_CHANGE_TIME = 5000;

	public boolean IS_SELF = true;
	private SlidingDeleteListView mNews_listview;
	private LinearLayout mAd_indicator_layout;
	private MyListAdapter mAdapter;
	private AdViewpagerAdapter adAdapter;
	private int AD_SIZE;
	private List<ImageView> ad_imdicator_imageViews = new ArrayList<ImageView>();
	private ViewPager mAd_viewpager;
	private boolean isLoading = false;
	/**
	 * 0 only until the first pull, reload or delete sets it. Both 0 and DOWN_TYPE make a response
	 * replace the adapter data, while UP_TYPE appends it.
	 */
	private int flushType = 0;
	/**
	 * Zero-based index of the last page received, read from the server reply.
	 */
	private int pageIndex = 0;
	/**
	 * Stays 0 until the first successful response, so before then pageIndex + 1 >= pageCount holds
	 * (0 + 1 >= 0) and load-more is refused.
	 */
	private int pageCount;
	private TextView addWeiSheQing, cancel;
	private Context context;

	/**
	 * The row currently slid open, remembered so it can be closed when another row opens.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	private LoginUserDetailInfoJson mLoginUserDetailInfoJson;

	private static final int REQUEST_TAKE_SAMECITY = 0x115;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weisheqing);
		// init must run first, because initListViewData reads mAdapter's image loader.
		init();
		initListViewData();

		try {
			// flushType is still 0 here, so the handler fills the list but skips loadComplete;
			// isLoading was never set for this first load.
			getSheQing(1);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		context = this;
		addWeiSheQing = (TextView) findViewById(R.id.add_micro_sicial_situation);
		cancel = (TextView) findViewById(R.id.weisheqing_cancel);
		mNews_listview = (SlidingDeleteListView) findViewById(R.id.main_xListView);
		mNews_listview.setXListViewListener(this);
		mNews_listview.setPullLoadEnable(true);
		mNews_listview.setPullRefreshEnable(true);
		mNews_listview.setEnableSlidingDelete(true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Passing this as the delete listener routes swipe-delete taps to onDelete.
		mAdapter = new MyListAdapter(this, dm.density, new onSlideListener(),
				this);
		mNews_listview.setAdapter(mAdapter);

		addWeiSheQing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeiSheQing.this,
						MicroSocialSituation.class);
				// Request code 1; a RESULT_OK return reloads page 1 in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * ListView 的数据加载
	 */
	private void initListViewData() {
		mNews_listview
				.setOnScrollListener(new PrivatePauseOnScrollListener(mAdapter
						.getImageloader(), false, true));

		mNews_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						WeiSheQingDetailActivity.class);
				// The clicked item is passed as a Parcelable extra, which the detail screen reads
				// back with getParcelableExtra under the same key.
				intent.putExtra(WeiSheQingDetailActivity.SAMECITY_DETAIL_OBJECT,
						((WeiSheQingDataListDto) parent.getAdapter().getItem(
								position)));
				startActivityForResult(intent, 199);

			}
		});

	}

	private void getSheQing(int index) throws NoSuchAlgorithmException {
		// The stored user id goes into the request, while isself is always sent as 0, whatever
		// IS_SELF holds.
		int id = Utils.getUserIntInfo(context, "id");
		GetSheQingTask myTask = new GetSheQingTask(context, Commands.SERVICE_URL,
				handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "getSheqing"));
		params.add(new BasicNameValuePair(
				"request_xml",
				"<request><userid>" + id + "</userid><pageIndex>" + index
						+ "</pageIndex>" + "<isself>0</isself></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		// The sign entry is added last, after the method, request_xml and appkey entries it is
		// computed from.
		params.add(new BasicNameValuePair("sign",
				Utils.getMD5Sign(params)));
		// The reply arrives on handler, not here.
		myTask.execute(params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child that returns RESULT_OK reloads from page 1. That covers the add screen
		// (request 1) and the detail screen (request 199). flushType is set to DOWN_TYPE, so page
		// 1 replaces the list even after a load-more.
		if (resultCode == RESULT_OK) {
			flushType = DOWN_TYPE;
			try {
				getSheQing(1);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * IXListViewListener 下拉的操作
	 */
	@Override
	public void onRefresh() {
		// While a request is in flight, a new pull-down does nothing.
		if (isLoading) {

		} else {
			if (!(CommonUtil.isNetworkAvailable(context))) {

				// Without a network connection, the pull indicators are only reset and no request
				// is made.
				loadComplete();
			} else {
				flushType = DOWN_TYPE;
				sendFlushRequest(DOWN_TYPE, IS_SELF);
				isLoading = true;
			}
		}

	}

	/**
	 * IXListViewListener 上拉的操作
	 */
	@Override
	public void onLoadMore() {
		if (isLoading) {

		} else {
			if (!(CommonUtil.isNetworkAvailable(context))) {

				loadComplete();
			} else {
				// pageIndex comes from the server response and counts pages from 0, so the last
				// page is reached when pageIndex + 1 >= pageCount, and the next page to request
				// is pageIndex + 2. For example, pageIndex 2 with pageCount 3 stops here.
				if (pageIndex + 1 >= pageCount) {
					UIUtils.showShortToast(context, "已经是最后一页了哦！");
					loadComplete();

				} else {

					flushType = UP_TYPE;
					sendFlushRequest(UP_TYPE, IS_SELF);
					isLoading = true;
				}
			}
		}

	}

	/**
	 * 请求 类型 的值为DOWN_TYPE还是UP_TYPE
	 * 
	 * @param type
	 */
	private void sendFlushRequest(int type, boolean isSelf) {
		switch (type) {
		case DOWN_TYPE:
		// A type of 0 is handled the same as DOWN_TYPE and loads page 1.
		case 0:
			try {
				getSheQing(1);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			break;
		case UP_TYPE:
			try {
				getSheQing(pageIndex + 2);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the pull state after a response, an error or an offline pull. The footer shows "last"
	 * when pageIndex + 1 >= pageCount (for example pageIndex 2 with pageCount 3) and otherwise
	 * stops the load-more spinner.
	 */
	private void loadComplete() {

		mNews_listview.stopRefresh();
		if (pageIndex + 1 >= pageCount) {
			mNews_listview.showLast();
		} else {
			mNews_listview.stopLoadMore();
		}
		mNews_listview.setRefreshTime(CommonUtil.getNowTime());
		isLoading = false;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both the list task and the delete task post to this handler, so the payload type
			// decides the branch.
			if (msg.obj instanceof WeiSheQingDto) {
				WeiSheQingDto weiSheQingDto = (WeiSheQingDto) msg.obj;
				setSheQingList(weiSheQingDto);
				// Skipping this for flushType 0 matches the first load, which never set isLoading.
				if (flushType != 0) {
					loadComplete();
				}
			} else if (msg.obj instanceof CommonDto) {
				CommonDto commonDto = (CommonDto) msg.obj;
				// A CommonDto is the reply to a delete. On success the list reloads from page 1 as
				// a refresh, so the removed entry disappears and paging restarts.
				if (commonDto.getSuccess().equals("1")) {
					flushType = DOWN_TYPE;
					try {
						getSheQing(1);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "删除失败！" + commonDto.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	public void onPreDoInBackGround() {

	}

	@Override
	public void onPostDoInBackGround(BaseJsonInfo result) {

	}

	/**
	 * 设置社情微信的内容
	 */
	public void setSheQingList(WeiSheQingDto weiSheQingDto) {
		// On a reply without success "1", neither the list nor the paging fields change, but the
		// handler still calls loadComplete for a pull.
		if (weiSheQingDto.getSuccess().equals("1")) {
			pageIndex = weiSheQingDto.getData().getPage().getPageIndex();
			pageCount = weiSheQingDto.getData().getPage().getPageCount();

			switch (flushType) {
			case 0:
				mAdapter.changeAllData(weiSheQingDto.getData().getList());
				break;
			case DOWN_TYPE:
				// A refresh replaces everything. For example, after pages 1 and 2 were appended,
				// page 1 alone remains.
				mAdapter.changeAllData(weiSheQingDto.getData().getList());
				break;
			case UP_TYPE:
				// Only a pull-up appends, and the server's pageIndex then advances by one.
				mAdapter.appendDataToEnd(weiSheQingDto.getData().getList());
				break;
			}
		}
	}

	@Override
	public void onDoInBackgroundErr() {
		// Clears isLoading after a failed request so the next pull is accepted.
		loadComplete();
	}

	@Override
	public void onScrollListener(int position) {
	}

	@Override
	public void onScrollListenerBottom() {
	}

	@Override
	public void onDelete(View view, int position) {
		try {
			// The adapter item's id is the server id of the entry to delete; the outcome returns
			// to the handler as a CommonDto.
			deleteSheqing(mAdapter.getItem(position).getId());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public void deleteSheqing(int sheQingId) throws NoSuchAlgorithmException {
		int id = Utils.getUserIntInfo(context, "id");
		com.albelor.kunshanzhengxie.service.CommonTask myTask = new com.albelor.kunshanzhengxie.service.CommonTask(context, Commands.SERVICE_URL,
				handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "deleteSheqing"));
		params.add(new BasicNameValuePair(
				"request_xml",
				"<request><id>" + sheQingId + "</id>" + "<deleteuserid>" + id
						+ "</deleteuserid>" + "</request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		params.add(new BasicNameValuePair("sign",
				Utils.getMD5Sign(params)));
		myTask.execute(params);
	}

	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {
			// Opening a different row shrinks the previously opened one, so only the latest
			// slid-open row stays expanded.
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			if (status == SLIDE_STATUS_ON) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}
	}

}
