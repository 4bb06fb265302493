package com.albelor.kunshanzhengxie.ui;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
