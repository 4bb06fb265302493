/*
 * Runs a CommonTask whose reply is read as MeetingDto, a page of meeting rows.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.MeetingDto;

public class MeetingTask extends CommonTask {
	public MeetingTask(Context context, String url, Handler handler) {
		super(context, url, handler, MeetingDto.class);
	}
}
