/*
 * Runs a CommonTask whose reply is read as SheQingSummaryDto, an unpaged list of summary entries.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.SheQingSummaryDto;

public class GetSheQingSummaryTask extends CommonTask {
	public GetSheQingSummaryTask(Context context, String url, Handler handler) {
		super(context, url, handler, SheQingSummaryDto.class);
	}
}
