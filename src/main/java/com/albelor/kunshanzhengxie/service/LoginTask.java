/*
 * Runs a CommonTask for LoginActivity; the reply is read as LoginDto with the user id.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.LoginDto;

public class LoginTask extends CommonTask {
	public LoginTask(Context context, String url, Handler handler) {
		super(context, url, handler, LoginDto.class);
	}
}
