/*
 * Routes touch events to a per-row slide view for swipe-to-delete. On each ACTION_DOWN it looks up
 * the touched item. If that item is a personal card or a favorite bus entry, it takes the item's
 * _slideView, and that slide view then receives the rest of the gesture. When a swipe ends, the
 * ACTION_UP is consumed so no row click fires.
 */
package com.albelor.kunshanzhengxie.weisheqing.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.albelor.kunshanzhengxie.weisheqing.entity.FavoritesBusJson;
import com.albelor.kunshanzhengxie.weisheqing.entity.PersonalCardInfoJson;

public class NoRefreshSlidingDeleteListView extends ListView{

	/**
	 * Slide view of the row touched at the last ACTION_DOWN; it stays set through the following
	 * move and up events.
	 */
	SlidingDeleteSlideView mSlideView;
	/**
	 * When false, every event goes straight to ListView handling.
	 */
	boolean enableSlidingDelete = true;
	
	public NoRefreshSlidingDeleteListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public NoRefreshSlidingDeleteListView(Context context) {
		super(context);
	}

	public NoRefreshSlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The slide view is chosen only on ACTION_DOWN. Rows of any other type have none.
		if(ev.getAction() == MotionEvent.ACTION_DOWN && enableSlidingDelete){
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			// A down outside any row returns false without reaching ListView, so the list does not
			// take this gesture.
			if(position == INVALID_POSITION)
				return false;
			Object m_obj = getItemAtPosition(position);
			// Reset first so that a row without a slide view doesn't reuse the previous row's.
			mSlideView = null;
			if (m_obj instanceof PersonalCardInfoJson.PersonalCardInfo) {
				PersonalCardInfoJson.PersonalCardInfo info = (PersonalCardInfoJson.PersonalCardInfo) getItemAtPosition(position);
				mSlideView = info._slideView;
			}else if(m_obj instanceof FavoritesBusJson.FavoritesBusInfo){
				FavoritesBusJson.FavoritesBusInfo info = (FavoritesBusJson.FavoritesBusInfo) getItemAtPosition(position);
				mSlideView = info._slideView;
			}
		}
		if(enableSlidingDelete){
			// Every event of the gesture, including the down, goes to the slide view before the
			// list handles it.
			if(mSlideView != null)
			mSlideView.onRequireTouchEvent(ev);
		}
		if(ev.getAction()==MotionEvent.ACTION_UP&&enableSlidingDelete && mSlideView!=null && mSlideView.isMoving){//滑动结束时消费该事件,不触发列表点击
			// Clearing the flag here lets the next plain tap on a row click normally.
			mSlideView.isMoving=false;
			return true;
		}else{
			return super.onTouchEvent(ev);
		}
	}
	
}
