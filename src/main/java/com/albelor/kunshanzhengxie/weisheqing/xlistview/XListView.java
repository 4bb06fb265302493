package com.albelor.kunshanzhengxie.weisheqing.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.ui.R;

/**
 * A list with pull-to-refresh. Its first header grows while the list is dragged down at the top
 * and refreshes when released past REFRESH_DP; its last footer loads more when the list is dragged
 * up at the bottom past LOAD_DP, or when it is clicked. A drag moves the header half as far as the
 * finger. Header and footer are disabled list items, so they take no item clicks.
 */
public class XListView extends ListView implements OnScrollListener {

	private static final int REFRESH_DP = 60;
	private static final int LOAD_DP = 50;

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private int mRefreshHeight, mLoadDistance, mFooterPadding;
	private float mHeaderHeight, mFooterPull, mLastY;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = true, mRefreshing, mLoading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		mRefreshHeight = (int) (REFRESH_DP * density);
		mLoadDistance = (int) (LOAD_DP * density);
		mFooterPadding = (int) (12 * density);
		super.setOnScrollListener(this);

		// The header's content sits in a wrapper, because a list row cannot be given height 0.
		mHeaderHint = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderContent, LayoutParams.MATCH_PARENT, 0);
		addHeaderView(header, null, false);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);

		mFooterHint = new TextView(context);
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setFooterPull(0);
		addFooterView(mFooterHint, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	/** Keeps the caller's listener; the list itself stays the registered one and forwards. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void showLast() {
		mLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_last);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
	}

	/**
	 * Pulls are tracked here rather than in onTouchEvent, so a drag that starts on a clickable
	 * child (a picture, the footer) still moves the header or footer.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float y = ev.getY();
		if (action == MotionEvent.ACTION_MOVE) {
			float dy = (y - mLastY) / 2;
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || dy > 0)) {
				setHeaderHeight(mHeaderHeight + dy);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || dy < 0)) {
				setFooterPull(mFooterPull - dy);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mHeaderHeight > mRefreshHeight && !mRefreshing) {
				mRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
			// onRefresh may already have stopped the refresh.
			setHeaderHeight(mRefreshing ? mRefreshHeight : 0);
			if (mFooterPull > mLoadDistance) {
				startLoadMore();
			}
			setFooterPull(0);
		}
		mLastY = y;
		return super.dispatchTouchEvent(ev);
	}

	private void setHeaderHeight(float height) {
		mHeaderHeight = Math.max(height, 0);
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		if (lp.height == (int) mHeaderHeight) {
			return;
		}
		lp.height = (int) mHeaderHeight;
		mHeaderContent.requestLayout();
		if (!mRefreshing) {
			mHeaderHint.setText(mHeaderHeight > mRefreshHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterPull(float pull) {
		mFooterPull = Math.max(pull, 0);
		mFooterHint.setPadding(0, mFooterPadding, 0, mFooterPadding + (int) mFooterPull);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mLoading) {
			mLoading = true;
			mFooterHint.setText(R.string.xlistview_footer_hint_loading);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (mListener != null) {
			mListener.onScrollListener(firstVisibleItem);
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				mListener.onScrollListenerBottom();
			}
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onScrollListener(int position);

		void onScrollListenerBottom();
	}
}
