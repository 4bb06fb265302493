/*
 * Runs a CommonTask whose reply is read straight as NewsCenterListDto, with no success or message
 * envelope around it.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.NewsCenterListDto;

public class NewsContentTask extends CommonTask {
	public NewsContentTask(Context context, String url, Handler handler) {
		super(context, url, handler, NewsCenterListDto.class);
	}
}
