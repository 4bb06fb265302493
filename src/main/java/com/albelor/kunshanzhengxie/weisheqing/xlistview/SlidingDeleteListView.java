package com.albelor.kunshanzhengxie.weisheqing.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.albelor.kunshanzhengxie.dto.WeiSheQingDataListDto;
import com.albelor.kunshanzhengxie.weisheqing.entity.FavoritesBusJson;
import com.albelor.kunshanzhengxie.weisheqing.entity.PersonalCardInfoJson;
import com.albelor.kunshanzhengxie.weisheqing.entity.ReplyInfo;

/**
 * A pull-to-refresh list that passes touches to the slide view of the touched row, as
 * NoRefreshSlidingDeleteListView does.
 */
public class SlidingDeleteListView extends XListView {

	private SlidingDeleteSlideView mSlideView;
	private boolean enableSlidingDelete = true;

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableSlidingDelete(boolean enable) {
		enableSlidingDelete = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enableSlidingDelete) {
			return super.onTouchEvent(ev);
		}
		// The slide view is chosen on ACTION_DOWN; rows of other types (and header, footer) have none.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			Object item = position == INVALID_POSITION ? null : getItemAtPosition(position);
			mSlideView = null;
			if (item instanceof WeiSheQingDataListDto) {
				mSlideView = ((WeiSheQingDataListDto) item)._slideView;
			} else if (item instanceof ReplyInfo) {
				mSlideView = ((ReplyInfo) item)._slideView;
			} else if (item instanceof PersonalCardInfoJson.PersonalCardInfo) {
				mSlideView = ((PersonalCardInfoJson.PersonalCardInfo) item)._slideView;
			} else if (item instanceof FavoritesBusJson.FavoritesBusInfo) {
				mSlideView = ((FavoritesBusJson.FavoritesBusInfo) item)._slideView;
			}
		}
		if (mSlideView != null) {
			mSlideView.onRequireTouchEvent(ev);
			// The UP that ends a slide reaches the list as a CANCEL, so it is no row click.
			if (ev.getAction() == MotionEvent.ACTION_UP && mSlideView.isMoving) {
				mSlideView.isMoving = false;
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				ev.setAction(MotionEvent.ACTION_UP);
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

}
