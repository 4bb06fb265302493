package com.albelor.kunshanzhengxie.weisheqing.entity;

import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteSlideView;

/**
 * A reply to a post.
 */
public class ReplyInfo {
    public int id;
    public String headpic;
    public String nc;
    public String addtime;
    public String nr;
    public transient SlidingDeleteSlideView _slideView;
}
