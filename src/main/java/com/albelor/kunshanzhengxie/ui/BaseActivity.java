/*
 * Sends both the back key and a rightward swipe to pressBackKey, which leaves the screen through
 * UIUtils.exitActivityByRight. Subclasses can override pressBackKey.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.view.MotionEvent;

import com.albelor.kunshanzhengxie.weisheqing.utils.UIUtils;

public class BaseActivity extends Activity {
	private float xValue;
	private float yValue;

	public void pressBackKey() {
		UIUtils.exitActivityByRight(this);
	}

	@Override
	public void onBackPressed() {
		pressBackKey();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (MotionEvent.ACTION_DOWN == ev.getAction()) {// Record position
														// when click down.
			xValue = ev.getX();
			yValue = ev.getY();
		} else if (MotionEvent.ACTION_UP == ev.getAction()) {
			// For example, a touch down at x=100 and up at x=260 with vertical drift 30 gives 160
			// > 150 and 30 < 80. That counts as a swipe, so the screen exits and the event is
			// consumed.
			if ((ev.getX() - xValue) > 150 && Math.abs(yValue - ev.getY()) < 80) {
				pressBackKey();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
