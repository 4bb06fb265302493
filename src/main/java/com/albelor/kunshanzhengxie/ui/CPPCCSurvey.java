/*
 * Shows one of four tabs of content in a WebView, and each tab fetches one item by a fixed numeric
 * id. A click calls getContent, which builds a signed parameter list and runs a NewsContentTask
 * with the shared handler. The handler passes the returned NewsCenterListDto to showContent, which
 * fills an HTML template and loads it into the WebView. changeBtn then paints the chosen tab white
 * with black text and the other three light gray with light-black text. onCreate runs init to find
 * the views and wire them, then setDefault to select the first tab.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.kunshanzhengxie.dto.NewsCenterListDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.NewsContentTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CPPCCSurvey extends Activity{
	private Context context;
	private TextView mainFunctionBtn;
	private TextView cppccLeaderBtn;
	private TextView workMechanismBtn;
	private TextView orgConstitutionBtn;
	private ImageView back;
	private WebView webview;
	/**
	 * Each tab case requests its own id and highlights only its own button, and the back image
	 * finishes the activity. If signing throws NoSuchAlgorithmException, the stack trace is
	 * printed and no request is sent, but the tab colors still change.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == back) {
				CPPCCSurvey.this.finish();
			} else {
				switch(v.getId()) {
				case R.id.main_function:
					try {
						getContent(369);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					changeBtn(mainFunctionBtn, R.color.White, R.color.Black);
					changeBtn(cppccLeaderBtn, R.color.LightGray, R.color.LightBlack);
					changeBtn(workMechanismBtn, R.color.LightGray, R.color.LightBlack);
					changeBtn(orgConstitutionBtn, R.color.LightGray, R.color.LightBlack);
					break;
				case R.id.cppcc_leader:
					try {
						getContent(358);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					changeBtn(mainFunctionBtn, R.color.LightGray, R.color.LightBlack);
					changeBtn(cppccLeaderBtn, R.color.White, R.color.Black);
					changeBtn(workMechanismBtn, R.color.LightGray, R.color.LightBlack);
					changeBtn(orgConstitutionBtn, R.color.LightGray, R.color.LightBlack);
					break;
				case R.id.work_mechanism:
					try {
						getContent(359);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					changeBtn(mainFunctionBtn, R.color.LightGray, R.color.LightBlack);
					changeBtn(cppccLeaderBtn, R.color.LightGray, R.color.LightBlack);
					changeBtn(workMechanismBtn, R.color.White, R.color.Black);
					changeBtn(orgConstitutionBtn, R.color.LightGray, R.color.LightBlack);
					break;
				case R.id.organization_constitution:
					try {
						getContent(360);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					changeBtn(mainFunctionBtn, R.color.LightGray, R.color.LightBlack);
					changeBtn(cppccLeaderBtn, R.color.LightGray, R.color.LightBlack);
					changeBtn(workMechanismBtn, R.color.LightGray, R.color.LightBlack);
					changeBtn(orgConstitutionBtn, R.color.White, R.color.Black);
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cppcc_survey);
		init();
		setDefault();
	}
	
	public void init(){
		// context is set before anything else because the WebViewClient toast and getContent both
		// use it.
		context = this;
		mainFunctionBtn = (TextView)findViewById(R.id.main_function);
		cppccLeaderBtn = (TextView)findViewById(R.id.cppcc_leader);
		workMechanismBtn = (TextView)findViewById(R.id.work_mechanism);
		orgConstitutionBtn = (TextView)findViewById(R.id.organization_constitution);
		back = (ImageView)findViewById(R.id.cppcc_survey_back);
		webview = (WebView)findViewById(R.id.cppcc_survey_webview);
		
		webview.getSettings().setJavaScriptEnabled(true);
		// Any link followed inside the page is loaded into this same WebView. An SSL error cancels
		// the load, and other load errors show a toast with the error description.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(context, "error!" + description, Toast.LENGTH_SHORT).show();
			}
		});
		
		mainFunctionBtn.setOnClickListener(click);
		cppccLeaderBtn.setOnClickListener(click);
		workMechanismBtn.setOnClickListener(click);
		orgConstitutionBtn.setOnClickListener(click);
		back.setOnClickListener(click);
	}
	
	/**
	 * Does the same as clicking the first tab. It runs once from onCreate, after init has assigned
	 * the views that changeBtn needs.
	 */
	private void setDefault() {
		try {
			getContent(369);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		changeBtn(mainFunctionBtn, R.color.White, R.color.Black);
		changeBtn(cppccLeaderBtn, R.color.LightGray, R.color.LightBlack);
		changeBtn(workMechanismBtn, R.color.LightGray, R.color.LightBlack);
		changeBtn(orgConstitutionBtn, R.color.LightGray, R.color.LightBlack);
	}
	
	/**
	 * The sign is computed while the list holds only method, request_xml and appkey, so it covers
	 * those three pairs and not itself. For example, id 358 gives request_xml
	 * "<request><id>358</id></request>". Every response goes through handler into the one WebView,
	 * so the last response handled is the one shown.
	 */
	public void getContent(int id) throws NoSuchAlgorithmException {
		NewsContentTask myTask = new NewsContentTask(context, Commands.SERVICE_URL, handler);
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("method", "newsConten"));
    	params.add(new BasicNameValuePair("request_xml", "<request><id>" + id + "</id></request>"));
    	params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
    	params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
    	myTask.execute(params);
	}
	
	/**
	 * Takes color resource ids and resolves them through getResources().getColor, so raw ARGB
	 * values must not be passed.
	 */
	private void changeBtn(TextView textview, int btnColor, int textColor){
		textview.setBackgroundColor(getResources().getColor(btnColor));
		textview.setTextColor(getResources().getColor(textColor));
	}
	
	/**
	 * Casts msg.obj to NewsCenterListDto without checking msg.what, so every message posted here
	 * must carry that type.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewsCenterListDto newsCenterListDto = (NewsCenterListDto)msg.obj;
			showContent(webview, newsCenterListDto);
		}
	};
	
	/**
	 * Static, so it touches only the WebView it is given. It fills the template placeholders
	 * newstitle, newsdate and newscontent in that order. String.replace substitutes every
	 * occurrence of each word, and the date is formatted as yyyy-MM-dd.
	 */
	static void showContent(WebView webview, NewsCenterListDto newsCenterListDto) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = sdf.format(newsCenterListDto.getDate());
		String htmlString = Commands.HtmlString;
		htmlString = htmlString.replace("newstitle", newsCenterListDto.getTitle()).replace("newsdate", dateString);
		// The content arrives URL-encoded, so it is decoded as UTF-8 before any link is rewritten.
		// If the encoding is rejected, the stack trace is printed and nothing is loaded.
		try {
			// Make relative src/href links absolute; links that already name http or https stay
			String content = URLDecoder.decode(newsCenterListDto.getContent(), "UTF-8").replaceAll("src=\"(?!https?://)", "src=\"" + "http://www.portal.example").replaceAll("href=\"(?!https?://)", "href=\"" + "http://www.portal.example");
			htmlString = htmlString.replace("newscontent", content);
			// The base URL and history URL are null, so the page comes straight from the string.
			// Relative links must therefore already have been made absolute.
			webview.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
			Log.v("KSZX", content);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
}
