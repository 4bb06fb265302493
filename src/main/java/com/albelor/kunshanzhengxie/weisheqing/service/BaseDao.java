/*
 * Stores the Android Context passed at construction, for subclasses to use.
 */
package com.albelor.kunshanzhengxie.weisheqing.service;

import android.content.Context;

/**
 * 所有类的基类，用来获取上下文，上下文只对当前view有效，所以只能从view中获得
 */
public class BaseDao {
    public Context context;

    public BaseDao(Context context) {
        this.context = context;
    }
}
