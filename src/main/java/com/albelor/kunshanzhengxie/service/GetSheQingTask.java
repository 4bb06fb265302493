/*
 * Runs a CommonTask whose reply is read as WeiSheQingDto, a page of entries with paging.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.WeiSheQingDto;

public class GetSheQingTask extends CommonTask {
	public GetSheQingTask(Context context, String url, Handler handler) {
		super(context, url, handler, WeiSheQingDto.class);
	}
}
