/*
 * Shows a paged news list with pull-to-refresh and pull-up loading, and opens a news item in
 * NewsContent when its row is tapped. onCreate binds the views, configures the shared ImageLoader
 * and requests page 1. Each pull gesture sets flushType and isLoading and sends a request through
 * sendFlushRequest and getlist. The handler then passes the response to setNewsList, which
 * replaces or appends adapter rows according to flushType, and calls loadComplete to reset the
 * list widget and clear isLoading. pageIndex and pageCount come from each successful response and
 * decide whether another page can be requested.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper.Config;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteListView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新闻中心
 */
public class NewsCenter extends Activity implements SlidingDeleteListView.IXListViewListener{

	/**
	 * Set to this activity in init and shared by the adapter, the request task and the item-click
	 * intent.
	 */
	private Context context;
	private SlidingDeleteListView listview;
	private MyAdapter mAdapter;
	private ImageView back;
	// 检测当前是否正在加载
	private boolean isLoading = false;
	/**
	 * Built lazily by getView on the first row that has a picture, with no_pic as its image, and
	 * then reused for every later row.
	 */
	private DisplayImageOptions displayImageOptions;
	private ImageLoader imageLoader;
    /**
     * flushType holds one of these or 0, the first load. setNewsList uses it to choose between
     * replacing and appending rows, and the handler uses it to decide whether a gesture needs
     * closing.
     */
    private static final int DOWN_TYPE = 1;
    private static final int UP_TYPE = 2;
    /**
     * Relative directory name that StorageUtils.getOwnCacheDirectory resolves into the image
     * loader's disc cache folder.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";
    // 刷新的类型
    private int flushType = 0;
    // 页数
    private int pageIndex = 0;
    // 总页数
    private int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_center);
		// The adapter has to be set before the first response arrives, and the ImageLoader has to
		// be initialised before getView calls displayImage.
		init();
		initImageLoader();
		try {
			// flushType is still 0 here, so the response replaces all rows and the handler skips
			// loadComplete, because no pull gesture is open.
			getlist(1);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public void init() {
		context = this;
		back = (ImageView) findViewById(R.id.news_center_back);
		listview = (SlidingDeleteListView) findViewById(R.id.news_center_listview);
		mAdapter = new MyAdapter(context);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Routes the list's pull-down and pull-up gestures to onRefresh and onLoadMore below.
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context,NewsContent.class);
				// The tapped row's id goes to NewsContent under the extra "id", together with a
				// fixed page title.
				intent.putExtra("id", ((NewsCenterListDto) parent.getAdapter().getItem(position)).getId());
				intent.putExtra("Title", "新闻内容");
				startActivity(intent);
			}
		});
	}
	
    private void initImageLoader() {
    	
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), IMAGE_CACHE_PATH);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // Images use a 12 MB LRU memory cache and a disc cache in cacheDir. Work runs at two steps
        // below normal thread priority, and LIFO means the most recently requested images load
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(NewsCenter.this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialises the process-wide ImageLoader singleton that the adapter's getView uses.
        ImageLoader.getInstance().init(config);
    }
	
	/**
	 * Requests one page of news; the service counts pages from 1. The response reaches the handler
	 * below as msg.obj.
	 */
	public void getlist(int pageindex) throws NoSuchAlgorithmException{
		NewsCenterTask myTask = new NewsCenterTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "newsList"));
		params.add(new BasicNameValuePair("request_xml", "<request><type>0</type><page>"+pageindex+"</page></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		// The sign is computed over the three parameters already in the list, so it is appended
		// last and is not part of its own input.
		params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		myTask.execute(params);
	}
	
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewsCenterDto newsCenterDto = (NewsCenterDto)msg.obj;
			setNewsList(newsCenterDto);
			// A nonzero flushType means a pull gesture started this request. loadComplete closes
			// it and clears isLoading, even when the response was not a success.
			if (flushType != 0) {
				loadComplete();
			}
		};		
	};
	
	// listView 回调
	@Override
	public void onRefresh() {
		// isLoading drops gestures while a request is in flight. It is set only after the request
		// is sent and cleared only by loadComplete.
		if (!isLoading) {
			// 检测网络连接状态
			if (!CommonUtil.isNetworkAvailable(context)) {
				// Without a network connection, no request is sent and the refresh indicator is
				// closed at once.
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
				// Example: pageCount stays 0 until the first successful response, so 0 + 1 >= 0
				// holds and the last-page toast is shown. With pageIndex 1 and pageCount 3, 2 < 3,
				// so page 3 is requested.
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
	 * Closes whichever indicator is showing. On the last page, showLast replaces stopLoadMore so
	 * the footer marks the end of the list.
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
            // A type of 0 is handled like a pull-down refresh and reloads page 1.
            case 0:
            case DOWN_TYPE:
            	try {
            		// 刷新数据
            		getlist(1);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
                break;

            case UP_TYPE:
            	try {
            		// 加载更多时请求下一页：pageIndex从0算起，请求的页码从1算起
            		getlist(pageIndex + 2);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
                break;
        }
    }
	
	public void setNewsList(NewsCenterDto newsCenterDto){
		// Only a success value of "1" updates the paging state and rows. Any other value leaves
		// both unchanged, but the handler still runs loadComplete.
		if (newsCenterDto.getSuccess().equals("1")) {
			// 页数
			pageIndex = newsCenterDto.getData().getPage().getPageIndex();
			pageCount = newsCenterDto.getData().getPage().getPageCount();

			// 刷新的类型
			switch (flushType) {
			// 首次加载
			case 0:
				mAdapter.changeAllData(newsCenterDto.getData().getList());
				break;

			// 下拉刷新完成
			case DOWN_TYPE:
				mAdapter.changeAllData(newsCenterDto.getData().getList());
				break;

			// 上拉加载完成
			case UP_TYPE:
				mAdapter.appendDataToEnd(newsCenterDto.getData().getList());
				break;
			}
		}
	}
	
	/**
	 * Holds the rows in its own list. Callers change the rows only through changeAllData and
	 * appendDataToEnd, each of which notifies the list.
	 */
	class MyAdapter extends BaseAdapter{
		private Context context;
		private List<NewsCenterListDto> list;

		public MyAdapter(Context context){
			this.context = context;
			list = new ArrayList<NewsCenterListDto>();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public NewsCenterListDto getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, so they shift when the rows are replaced.
			return position;
		}

		/**
		 * 整体改变数据
		 */
		public void changeAllData(List<NewsCenterListDto> listData) {
			// A null list keeps the current rows and sends no notification.
			if (listData != null) {
				this.list.clear();
				this.list.addAll(listData);
				this.notifyDataSetChanged();
			}
		}
		
		/**
		 * 添加数据到尾部
		 */
		public void appendDataToEnd(List<NewsCenterListDto> listData) {
			// New page rows go after the existing ones in server order; null is ignored.
			if (listData != null) {
				this.list.addAll(listData);
				this.notifyDataSetChanged();
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			NewsCenterListDto listDto = list.get(position);
			// A new row view is inflated only when none is recycled. Its child views are cached in
			// a ViewHolder tag so reused rows skip findViewById.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.news_center_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageview = (ImageView)convertView.findViewById(R.id.news_center_img);
				viewHolder.title = (TextView)convertView.findViewById(R.id.news_center_title);
				viewHolder.summary = (TextView)convertView.findViewById(R.id.news_center_summary);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// A row with an empty picname cancels its view's pending image request and shows
			// no_pic, so a recycled view never keeps or gets the previous row's image.
			if(listDto.getPicname().length()!=0){
		        if (displayImageOptions == null) {
		        	displayImageOptions = Config.getDefaultDisplayImageOptions(R.drawable.no_pic);
		        }
		        
				// The image URL is Commands.Kunshanzhengxie followed by picname. Each finished
				// image calls notifyDataSetChanged, which redraws the visible rows.
				ImageLoader.getInstance().displayImage(Commands.Kunshanzhengxie+listDto.getPicname(), viewHolder.imageview , displayImageOptions, new SimpleImageLoadingListener() {
					
		            @Override
		            public void onLoadingComplete(String imageUri,View view,final Bitmap loadedImage) {
		                super.onLoadingComplete(imageUri, view, loadedImage);
		                MyAdapter.this.notifyDataSetChanged();
		            }
				});
			} else {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageview);
				viewHolder.imageview.setImageResource(R.drawable.no_pic);
			}
			
			viewHolder.title.setText(listDto.getTitle());
			// The summary is parsed as HTML, so markup in it is rendered as styled text.
			viewHolder.summary.setText(Html.fromHtml(listDto.getSummary()));
			return convertView;
		}
		
		class ViewHolder{
			private ImageView imageview;
			private TextView title;
			private TextView summary;
		}
	}
}
