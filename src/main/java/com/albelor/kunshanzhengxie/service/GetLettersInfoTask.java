/*
 * Runs a CommonTask for GetLettersInfo; the reply is read as LettersInfoDto, one letter inside the
 * envelope.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.LettersInfoDto;

public class GetLettersInfoTask extends CommonTask {
	public GetLettersInfoTask(Context context, String url, Handler handler) {
		super(context, url, handler, LettersInfoDto.class);
	}
}
