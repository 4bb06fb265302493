/*
 * Runs a CommonTask whose reply is read as DeputyDto, a page of deputy rows.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.DeputyDto;

public class DeputyTask extends CommonTask {
	public DeputyTask(Context context, String url, Handler handler) {
		super(context, url, handler, DeputyDto.class);
	}
}
