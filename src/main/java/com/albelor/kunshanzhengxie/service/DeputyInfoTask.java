/*
 * Runs a CommonTask whose reply is read as DeputyInfoDto, one deputy's record inside the envelope.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.DeputyInfoDto;

public class DeputyInfoTask extends CommonTask {
	public DeputyInfoTask(Context context, String url, Handler handler) {
		super(context, url, handler, DeputyInfoDto.class);
	}
}
