package com.albelor.kunshanzhengxie.weisheqing.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that shows the given text while a task runs.
 */
public class MyDialog extends ProgressDialog {

    public MyDialog(Context context, String text) {
        super(context);
        setMessage(text);
        setCancelable(false);
    }
}
