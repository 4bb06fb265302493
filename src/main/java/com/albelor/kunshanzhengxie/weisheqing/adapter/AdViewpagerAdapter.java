package com.albelor.kunshanzhengxie.weisheqing.adapter;

public class AdViewpagerAdapter {
}
