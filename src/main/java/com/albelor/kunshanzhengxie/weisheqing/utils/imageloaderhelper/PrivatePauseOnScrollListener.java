/*
 * Pauses the library image loader while a list scrolls or flings, taking the app's wrapper and
 * unwrapping it through getImageloader(). The second constructor has no custom listener to forward
 * scroll events to.
 */
package com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class PrivatePauseOnScrollListener extends PauseOnScrollListener {

    public PrivatePauseOnScrollListener(PrivateUILImageloader imageLoader, boolean pauseOnScroll,
                                        boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        super(imageLoader.getImageloader(), pauseOnScroll, pauseOnFling, customListener);
    }

    public PrivatePauseOnScrollListener(PrivateUILImageloader imageLoader, boolean pauseOnScroll,
                                        boolean pauseOnFling) {
        super(imageLoader.getImageloader(), pauseOnScroll, pauseOnFling);
    }

}
