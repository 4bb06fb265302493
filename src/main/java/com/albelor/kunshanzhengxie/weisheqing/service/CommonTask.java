/*
 * Runs one CommonDao request on a background thread and hands the result to a CommonTaskCallBack
 * on the UI thread. First, onPreExecute shows a MyDialog when dialog text was given, then calls
 * onPreDoInBackGround. Next, doInBackground builds a CommonDao and maps the first URL parameter.
 * Last, onPostExecute dismisses the dialog and then calls either the error callback followed by a
 * short toast, or onPostDoInBackGround with the parsed result.
 */
package com.albelor.kunshanzhengxie.weisheqing.service;

import android.content.Context;
import android.os.AsyncTask;

import com.albelor.kunshanzhengxie.weisheqing.entity.BaseJsonInfo;
import com.albelor.kunshanzhengxie.weisheqing.utils.UIUtils;
import com.albelor.kunshanzhengxie.weisheqing.view.MyDialog;

import java.lang.reflect.Type;

/**
 * 将异步通信和UI界面请求还有界面的显示合并在一起
 * 也是一些开源框架的做法，和回调函数差不多
 */
public class CommonTask extends AsyncTask<String, Void, BaseJsonInfo> {

    private Context context;

    private CommonDao commonDao;

    private CommonTaskCallBack callBack;

    private MyDialog dialog;

    private Type type;

    private boolean isUseCache;

    private int taskType = 0;

    private String dialog_text;

    /**
     * This is the only constructor chain that sets dialog text, and the text decides whether a
     * progress dialog is shown.
     */
    public CommonTask(Boolean isUseCache, Context context, CommonTaskCallBack callBack, String dialog_text, Type type) {
        this.context = context;
        this.callBack = callBack;
        this.dialog_text = dialog_text;
        this.type = type;
        // The Boolean is unboxed when assigned to the primitive field, so passing null throws
        // NullPointerException.
        this.isUseCache = isUseCache;
    }

    /**
     * Leaves dialog_text null, so no dialog is shown.
     */
    public CommonTask(Boolean isUseCache, Context context, CommonTaskCallBack callBack, Type type) {
        this.context = context;
        this.callBack = callBack;
        this.type = type;
        this.isUseCache = isUseCache;
    }

    /**
     * Defaults to not using the cache.
     */
    public CommonTask(Context context, CommonTaskCallBack callBack, Type type) {
        this(false, context, callBack, type);
    }

    public CommonTask(Context context, CommonTaskCallBack callBack, String dialog_text, Type type) {
        this(false, context, callBack, dialog_text, type);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog_text != null) {
            dialog = new MyDialog(context, dialog_text);
            dialog.show();
        }
        // The callback must not be null. It runs after the dialog is shown.
        callBack.onPreDoInBackGround();
    }

    @Override
    protected BaseJsonInfo doInBackground(String... params) {
        // A new CommonDao is built for each run. Only params[0] is used, so execute with no
        // arguments throws ArrayIndexOutOfBoundsException.
        commonDao = new CommonDao(context, type);
        return commonDao.mapperJson(isUseCache, params[0]);
    }

    @Override
    protected void onPostExecute(BaseJsonInfo result) {
        super.onPostExecute(result);
        if (dialog != null) {
            dialog.dismiss();
        }
        // A null result covers an empty response, a network failure and a parse failure. The error
        // callback runs before the toast.
        if (result == null) {
            callBack.onDoInBackgroundErr();
            UIUtils.showShortToast(context, "网络不给力，获取数据失败");
        } else {
            callBack.onPostDoInBackGround(result);
        }
    }

    public interface CommonTaskCallBack {

        /**
         * 如果dao内doInBackground报错，则执行CallBack中onDoInBackgroundErr的执行方法
         */
        void onDoInBackgroundErr();

        /**
         * 如果doInBackground执行完毕，然后根据异步方法返回的结果来执行CallBack中onPostDoInBackGround的执行方法
         */
        void onPostDoInBackGround(BaseJsonInfo result);

        /**
         * 在异步前要运行的方法
         */
        void onPreDoInBackGround();

    }
}
