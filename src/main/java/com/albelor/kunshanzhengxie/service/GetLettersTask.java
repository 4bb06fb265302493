/*
 * Runs a CommonTask whose reply is read as LettersDto, a page of letter rows.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.LettersDto;

public class GetLettersTask extends CommonTask {
	public GetLettersTask(Context context, String url, Handler handler) {
		super(context, url, handler, LettersDto.class);
	}
}
