/*
 * Contract for a detector that consumes touch events, reports whether a scale gesture is in
 * progress, and sends gestures to an OnGestureListener.
 */
package com.albelor.kunshanzhengxie.weisheqing.imagelist.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
