/*
 * XListView that, after its parent's own scroll handling, calls back one registered listener on
 * every scroll notification. The callback carries no arguments, so the receiver must read
 * positions itself. Without a listener, scrolling behaves as in XListView.
 */
package com.albelor.kunshanzhengxie.weisheqing.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 自定义的内部监听scrollListView以使两个列表滑动一致
 */
public class XLinkedListView extends XListView {
	/**
	 * Only one listener is held; setLinkedListener replaces it, and null turns the callback off.
	 */
	private MyLinkageScrollViewListener listener;

	public XLinkedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XLinkedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XLinkedListView(Context context) {
		super(context);
	}

	public interface MyLinkageScrollViewListener {
		public void onMyScrollChanged();
	}

	public void setLinkedListener(MyLinkageScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The parent's scroll handling runs before the listener is notified.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		if (listener != null) {
			listener.onMyScrollChanged();
		}
	}

}
