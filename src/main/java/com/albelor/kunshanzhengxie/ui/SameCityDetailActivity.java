/*
 * Shows one same-city post, taken from an intent extra, as a list header above a sliding-delete
 * list of replies. onCreate reads the WeiSheQingDataListDto parcel. init wires the pull-to-refresh
 * list and reads screen density. initHeaderView then builds the header (name, time, URL-decoded
 * text, thumbnail grid) and attaches an empty ListViewAdapter. Pull gestures go through onRefresh
 * and onLoadMore, which set isLoading and flushType before calling requestPl, and loadComplete
 * resets both. Row swipes report to onSlide, which keeps only one row open, and a row's delete
 * area routes through onDelete to drop that reply from the adapter.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.WeiSheQingDataListDto;
import com.albelor.kunshanzhengxie.weisheqing.entity.BaseJsonInfo;
import com.albelor.kunshanzhengxie.weisheqing.entity.ReplyInfo;
import com.albelor.kunshanzhengxie.weisheqing.imagelist.image.ImagePagerActivity;
import com.albelor.kunshanzhengxie.weisheqing.imagelist.image.MyGridAdapter;
import com.albelor.kunshanzhengxie.weisheqing.imagelist.image.MyListAdapter;
import com.albelor.kunshanzhengxie.weisheqing.imagelist.image.NoScrollGridView;
import com.albelor.kunshanzhengxie.weisheqing.service.CommonTask;
import com.albelor.kunshanzhengxie.weisheqing.utils.CommonUtil;
import com.albelor.kunshanzhengxie.weisheqing.utils.DateFormatDaysAgo;
import com.albelor.kunshanzhengxie.weisheqing.utils.UIUtils;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteListView;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteSlideView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class SameCityDetailActivity extends Activity implements
		CommonTask.CommonTaskCallBack, SlidingDeleteListView.IXListViewListener, View.OnClickListener,
		MyListAdapter.OnDeleteListener, SlidingDeleteSlideView.OnSlideListener{

	private boolean canGiveZan = true;

	/**
	 * Guards against overlapping loads: updateData and onLoadMore set it, and only loadComplete
	 * clears it.
	 */
	private boolean isLoading = false;

	/**
	 * Intent extra key for the post parcel; initHeaderView reads its fields, so the caller must
	 * supply it.
	 */
	public static final String SAMECITY_DETAIL_OBJECT = "samecity_detail_object";

	private SlidingDeleteListView xLinkedListView;

	private ImageView back;
	private TextView addPl;

	private WeiSheQingDataListDto sameCityNewsInfo;

	/**
	 * Values for flushType: DOWN_TYPE for pull-to-refresh, UP_TYPE for load-more, and 0 for idle
	 * as set by loadComplete.
	 */
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;

	/**
	 * Screen density factor that converts the dp grid widths in initHeaderView to pixels.
	 */
	private float density;

	private int flushType = 0;

	/**
	 * Zero-based index of the current page; onLoadMore compares it with pageCount to decide
	 * whether another page exists.
	 */
	private int pageIndex = 0;

	private int pageCount;

	private ListViewAdapter mAdapter;

	/**
	 * The row currently swiped open, kept so onSlide can close it when another row opens.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;

	/**
	 * Order matters: init must assign xLinkedListView, back and addPl before initHeaderView adds
	 * the header and sets listeners on them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_samecity_detail);
		sameCityNewsInfo = getIntent().getParcelableExtra(SAMECITY_DETAIL_OBJECT);
		init();
		initHeaderView();
		requestPl(DOWN_TYPE);
	}
	
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		
		back = (ImageView) findViewById(R.id.activity_samecity_detail_back);
		addPl = (TextView) findViewById(R.id.activity_samecity_detail_addpl);
		
		xLinkedListView = (SlidingDeleteListView) findViewById(R.id.activity_samecity_xlinkedlistview);
		xLinkedListView.setXListViewListener(this);
		xLinkedListView.setPullLoadEnable(true);
		xLinkedListView.setPullRefreshEnable(true);
	}

	/**
	 * Fills the header from sameCityNewsInfo, sizes the thumbnail grid to the image count, then
	 * adds the header and an empty reply adapter to the list.
	 */
	private void initHeaderView() {
		View headerView = LayoutInflater.from(SameCityDetailActivity.this)
				.inflate(R.layout.samecity_detail_headerview, null);
		
		ImageView avator = (ImageView) headerView
				.findViewById(R.id.samecity_detail_avator);
		TextView name = (TextView) headerView
				.findViewById(R.id.samecity_detail_name);
		TextView daysago = (TextView) headerView
				.findViewById(R.id.samecity_detail_daysago);
		TextView content = (TextView) headerView
				.findViewById(R.id.samecity_detail_content);
		TextView plcnt = (TextView) headerView
				.findViewById(R.id.samecity_detail_plcnt);

		NoScrollGridView gridView = (NoScrollGridView) headerView
				.findViewById(R.id.samecity_detail_gridView);

		avator.setVisibility(View.GONE);
		plcnt.setVisibility(View.GONE);
		name.setText(sameCityNewsInfo.username);
		daysago.setText(sameCityNewsInfo.addtime);
		// If the charset is rejected, the exception is only printed and the TextView keeps its
		// layout text.
		try {
			content.setText(URLDecoder.decode(sameCityNewsInfo.nr,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Visibility depends on the raw, undecoded text being empty.
		if("".equals(sameCityNewsInfo.nr)){
			content.setVisibility(View.GONE);
		}else{
			content.setVisibility(View.VISIBLE);
		}
		final ArrayList<String> smallUrls = new ArrayList<String>();
		final ArrayList<String> largeUrls = new ArrayList<String>();
		// Both URL lists are filled only when picsmall has non-blank content; pics is split
		// without its own check, and grid taps index largeUrls by thumbnail position.
		if (!sameCityNewsInfo.picsmall.trim().equals("")) {
			Utils.splitUrls(sameCityNewsInfo.picsmall, smallUrls);
			Utils.splitUrls(sameCityNewsInfo.pics, largeUrls);

		}
		Log.v("KSZX", smallUrls.size()+"");
		// Grid width follows the thumbnail count: 1 column at 74dp, 2 at 151dp, 3 or more at 228dp
		// with wrapping; e.g. at density 2.0, two images give a 302px-wide grid.
		if (smallUrls.size() > 0) {
			gridView.setVisibility(View.VISIBLE);

			if (smallUrls.size() == 1) {
				gridView.setNumColumns(1);
				// The cast requires the grid's parent in the header layout to be a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
						.getLayoutParams();
				lp.width = (int) (74 * density);
				gridView.setLayoutParams(lp);
			} else if (smallUrls.size() == 2) {
				gridView.setNumColumns(2);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
						.getLayoutParams();
				lp.width = (int) (151 * density);
				gridView.setLayoutParams(lp);
			} else if (smallUrls.size() > 2) {
				gridView.setNumColumns(3);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
						.getLayoutParams();
				lp.width = (int) (228 * density);
				gridView.setLayoutParams(lp);
			}
			gridView.setAdapter(new MyGridAdapter(
					smallUrls.toArray(new String[smallUrls.size()]), this,
					density));
			// A tap opens the viewer at the tapped position using the large URLs, not the
			// thumbnails.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, largeUrls.toArray(new String[largeUrls
							.size()]));
				}
			});
		} else {
			gridView.setVisibility(View.GONE);
		}
		
		// The header is added before setAdapter, and the reply adapter starts with an empty list.
		xLinkedListView.addHeaderView(headerView);

		mAdapter = new ListViewAdapter(this, this, this,
				new ArrayList<ReplyInfo>());
		xLinkedListView.setAdapter(mAdapter);
		back.setOnClickListener(this);
		addPl.setOnClickListener(this);
	}

	private void requestPl(int updateType) {
	}

	/**
	 * Sends the URL array and start index to ImagePagerActivity as the extras image_urls and
	 * image_index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onPreDoInBackGround() {
	}

	@Override
	public void onPostDoInBackGround(BaseJsonInfo result) {
	}

	/**
	 * A background failure still stops the pull indicators and clears isLoading, so later pulls
	 * can run.
	 */
	@Override
	public void onDoInBackgroundErr() {
		loadComplete();
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			updateData();
		}
	}

	/**
	 * Unlike onLoadMore, this path makes no network or last-page check before the request.
	 */
	private void updateData() {
		isLoading = true;
		flushType = DOWN_TYPE;
		requestPl(flushType);
	}

	/**
	 * Checks network first, then whether a next page exists; both failures call loadComplete so
	 * the footer does not stay spinning. E.g. pageIndex 2 with pageCount 3 is the last page, so it
	 * shows the last-page toast.
	 */
	@Override
	public void onLoadMore() {
		if (!isLoading) {
			if (!CommonUtil.isNetworkAvailable(SameCityDetailActivity.this)) {
				loadComplete();
				return;
			}
			if (pageIndex + 1 >= pageCount) {
				UIUtils.showShortToast(SameCityDetailActivity.this, "已经是最后一页了哦！");
				loadComplete();
				return;
			}
			isLoading = true;
			flushType = UP_TYPE;
			requestPl(flushType);
		}
	}

	/**
	 * Resets the loading state to idle and stops both the header and footer indicators.
	 */
	private void loadComplete() {
		isLoading = false;
		flushType = 0;
		xLinkedListView.stopRefresh();
		xLinkedListView.stopLoadMore();
		xLinkedListView.setRefreshTime(CommonUtil.getNowTime());
	}

	private void deleteCommentRequest(int id) {
	}

	/**
	 * Only the back button is handled here; clicks on addPl fall to the default branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_samecity_detail_back:
			UIUtils.exitActivityByRight(this);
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
	
	/**
	 * The item id is read before deleteByPosition, because removal shifts the later items;
	 * position is the adapter index passed from getView.
	 */
	@Override
    public void onDelete(View view, int position) {
        System.out.println(position);
        deleteCommentRequest(mAdapter.getItem(position).id);
        mAdapter.deleteByPosition(position);
    }

    /**
     * Closes the previously open row when a different row moves, then remembers this row if it
     * slid fully open, so at most one row stays open.
     */
    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        if (status == SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
        }
    }
    
    /**
     * Reply adapter that keeps the list passed in and changes it in place, notifying the list view
     * after each change.
     */
    class ListViewAdapter extends BaseAdapter {
        
        private ArrayList<ReplyInfo> lists;
        
        private Context context;
        
        private SlidingDeleteSlideView.OnSlideListener onSlideListener;
        
        private MyListAdapter.OnDeleteListener onDeleteListen;
        
        public ListViewAdapter(Context context, SlidingDeleteSlideView.OnSlideListener onSlideListener, MyListAdapter.OnDeleteListener onDeleteListen, ArrayList<ReplyInfo> lists) {
            this.context = context;
            this.onSlideListener = onSlideListener;
            this.onDeleteListen = onDeleteListen;
            this.lists = lists;
        }
        
        public void addLists(ArrayList<ReplyInfo> lists) {
            this.lists.addAll(lists);
            notifyDataSetChanged();
        }
        
        /**
         * Clears the list, then reuses addLists so one notifyDataSetChanged covers both steps.
         */
        public void setLists(ArrayList<ReplyInfo> lists) {
            this.lists.clear();
            addLists(lists);
        }
        
        public void addToFirst(ReplyInfo info) {
        	lists.add(0, info);
        	notifyDataSetChanged();
        }
        
        public void deleteByPosition(int position) {
        	lists.remove(position);
        	notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public ReplyInfo getItem(int position) {
            return lists.get(position);
        }

        /**
         * The row id is the reply's server id, not its position.
         */
        @Override
        public long getItemId(int position) {
            return getItem(position).id;
        }

        /**
         * On first use, wraps the inflated row in a SlidingDeleteSlideView and caches its views in
         * a Holder tag; recycled rows reuse that holder.
         */
        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {
            SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
            final Holder holder;
            if (slideView == null) {
                holder = new Holder();
                View itemView = LayoutInflater.from(context).inflate(R.layout.samecity_detail_pl_item, null);
                slideView = new SlidingDeleteSlideView(context);
                slideView.setContentView(itemView);

                holder.avator = (ImageView) slideView.findViewById(R.id.samecity_detail_pl_avator);
                holder.name = (TextView) slideView.findViewById(R.id.samecity_detail_pl_name);
                holder.daysago = (TextView) slideView.findViewById(R.id.samecity_detail_pl_daysago);
                holder.content = (TextView) slideView.findViewById(R.id.samecity_detail_pl_content);
                holder.delete = (ViewGroup) slideView.findViewById(R.id.holder);
                
                slideView.setOnSlideListener(onSlideListener);
                slideView.setTag(holder);
            } else {
                holder = (Holder) slideView.getTag();
            }

            // rebound on every call so a recycled row deletes its current item
            final SlidingDeleteSlideView rowView = slideView;
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListen != null) {
                        onDeleteListen.onDelete(rowView, position);
                        rowView.shrink();
                    }
                }
            });

            ReplyInfo r = getItem(position);
            
            if (r != null) {
            	// Links the reply to its current row and snaps the row closed, so a recycled row
            	// left open does not show open for a different reply.
            	r._slideView = slideView;
                r._slideView.shrinkByFast();
                
                // Shows the rounded default head while loading and the rounded downloaded image
                // once done; headpic is appended to a fixed server base.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:19001" + r.headpic, holder.avator,
        				new SimpleImageLoadingListener() {
        					@Override
        					public void onLoadingStarted(String imageUri, View view) {
        						super.onLoadingStarted(imageUri, view);
        						holder.avator.setImageBitmap(CommonUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_head)));
        					}
        					@Override
        					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        						super.onLoadingComplete(imageUri, view, loadedImage);
        						holder.avator.setImageBitmap(CommonUtil.toRoundBitmap(loadedImage));
        					}
        				}
        		);
                holder.name.setText(r.nc);
                // Replies show addtime as relative time, while the header shows it raw.
                holder.daysago.setText(DateFormatDaysAgo.format(r.addtime));
                holder.content.setText(r.nr);
            }
            
            return slideView;
        }

    }

	/**
	 * Cached child views of one reply row, stored as the row's tag.
	 */
	class Holder {
        public ImageView avator;
        public TextView name;
        public TextView daysago;
        public TextView content;
        public ViewGroup delete;
    }
}
