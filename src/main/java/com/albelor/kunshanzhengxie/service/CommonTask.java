/*
 * Every screen's request goes through this one task. A subclass fixes the Gson target type through
 * the protected constructor, and the caller passes one list of pairs to execute. doInBackground
 * builds and sends the form body off the main thread. onPostExecute then runs on the main thread
 * and either shows the toast or posts a what-0 Message.
 */
package com.albelor.kunshanzhengxie.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.albelor.kunshanzhengxie.dto.CommonDto;
import com.albelor.kunshanzhengxie.weisheqing.utils.UIUtils;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * POSTs the request pairs to the service, reads the JSON reply into this task's type and hands it
 * to the handler as the Message's obj. A failed request or an unreadable reply sends nothing and
 * shows a toast. Each subclass only names its reply type.
 */
public class CommonTask extends AsyncTask<List<NameValuePair>, Void, Object> {
	private Context context;
	private String url;
	private Handler handler;
	/**
	 * The class Gson fills; the public constructor sets CommonDto.class.
	 */
	private Type type;

	public CommonTask(Context context, String url, Handler handler) {
		this(context, url, handler, CommonDto.class);
	}

	protected CommonTask(Context context, String url, Handler handler, Type type) {
		this.context = context;
		this.url = url;
		this.handler = handler;
		this.type = type;
	}

	@Override
	protected Object doInBackground(List<NameValuePair>... params) {
		try {
			StringBuilder body = new StringBuilder();
			// Only the first list passed to execute is used. Each name and value is URL-encoded as
			// UTF-8 and the pairs are joined with &, so pairs method=login and appkey=k give
			// method=login&appkey=k.
			for (NameValuePair pair : params[0]) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and ten to read; a timeout throws and ends as a null result.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			try {
				// The date format lets Gson parse Date fields such as NewsCenterListDto.date. JSON
				// that does not fit the type throws, and so ends as null.
				return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(reader, type);
			} finally {
				// The finally block closes the stream and disconnects whether Gson returns or
				// throws.
				reader.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure lands here as null, including a non-2xx status, because getInputStream
			// then throws; onPostExecute turns null into the toast.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result == null) {
			UIUtils.showShortToast(context, "网络不给力，获取数据失败");
		} else {
			// obj is never null here, since a null result stops at the toast, so handlers can cast
			// it to their DTO directly.
			handler.sendMessage(handler.obtainMessage(0, result));
		}
	}
}
