package com.albelor.kunshanzhengxie.weisheqing.entity;

import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteSlideView;

public class PersonalCardInfoJson {

    public static class PersonalCardInfo {
        public SlidingDeleteSlideView _slideView;
    }
}
