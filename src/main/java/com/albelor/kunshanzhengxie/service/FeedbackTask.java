/*
 * Runs a CommonTask for FeedbackActivity; the reply is read as a plain CommonDto with success and
 * message.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.CommonDto;

public class FeedbackTask extends CommonTask {
	public FeedbackTask(Context context, String url, Handler handler) {
		super(context, url, handler, CommonDto.class);
	}
}
