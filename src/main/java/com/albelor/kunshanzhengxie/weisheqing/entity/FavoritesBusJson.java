package com.albelor.kunshanzhengxie.weisheqing.entity;

import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteSlideView;

public class FavoritesBusJson {

    public static class FavoritesBusInfo {
        public SlidingDeleteSlideView _slideView;
    }
}
