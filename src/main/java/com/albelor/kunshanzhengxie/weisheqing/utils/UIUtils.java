package com.albelor.kunshanzhengxie.weisheqing.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class UIUtils {

    /**
     * Closes the screen with the framework's slide animations, so it leaves towards the right.
     */
    public static void exitActivityByRight(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
