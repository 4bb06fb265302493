package com.albelor.kunshanzhengxie.weisheqing.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Tells how long ago a yyyy-MM-dd HH:mm:ss time was: 刚刚, N分钟前, N小时前, N天前, or the date itself
 * past 30 days.
 */
public class DateFormatDaysAgo {

    public static String format(String time) {
        long then;
        try {
            then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - then) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes <= 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return time.substring(0, 10);
    }
}
