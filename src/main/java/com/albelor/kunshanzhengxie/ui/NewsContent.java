package com.albelor.kunshanzhengxie.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.NewsCenterListDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.NewsContentTask;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows one news item, loaded by the "id" extra, under the "Title" extra.
 */
public class NewsContent extends BaseActivity {
	private Context context;
	private ImageView back;
	private TextView title;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);
		init();
		try {
			getContent(getIntent().getIntExtra("id", 0));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public void init() {
		context = this;
		back = (ImageView) findViewById(R.id.news_content_back);
		title = (TextView) findViewById(R.id.news_content_title);
		webview = (WebView) findViewById(R.id.news_content_webview);
		title.setText(getIntent().getStringExtra("Title"));
		webview.setWebViewClient(new WebViewClient());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getContent(int id) throws NoSuchAlgorithmException {
		NewsContentTask myTask = new NewsContentTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "newsConten"));
		params.add(new BasicNameValuePair("request_xml", "<request><id>" + id + "</id></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		myTask.execute(params);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CPPCCSurvey.showContent(webview, (NewsCenterListDto) msg.obj);
		}
	};
}
