/*
 * Runs a CommonTask whose reply is read as NewsCenterDto, a page of news rows.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.NewsCenterDto;

public class NewsCenterTask extends CommonTask {
	public NewsCenterTask(Context context, String url, Handler handler) {
		super(context, url, handler, NewsCenterDto.class);
	}
}
