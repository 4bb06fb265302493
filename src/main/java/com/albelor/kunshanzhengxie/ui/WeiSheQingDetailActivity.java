/*
 * Displays one entry received through the launching intent: author, time, URL-decoded text and a
 * thumbnail grid whose column count and width depend on the image count. Tapping a thumbnail opens
 * ImagePagerActivity with the large-image URLs at the same index. After the views are filled, a
 * summary request is sent to the server, and its reply, delivered on the handler, fills a list
 * through the inner adapter.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.SheQingSummaryDataDto;
import com.albelor.kunshanzhengxie.dto.SheQingSummaryDto;
import com.albelor.kunshanzhengxie.dto.WeiSheQingDataListDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.GetSheQingSummaryTask;
import com.albelor.kunshanzhengxie.weisheqing.imagelist.image.ImagePagerActivity;
import com.albelor.kunshanzhengxie.weisheqing.imagelist.image.MyGridAdapter;
import com.albelor.kunshanzhengxie.weisheqing.imagelist.image.NoScrollGridView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeiSheQingDetailActivity extends Activity {

	/**
	 * Intent key under which WeiSheQing puts the clicked list item.
	 */
	public static final String SAMECITY_DETAIL_OBJECT = "samecity_detail_object";
	private ImageView back;
	private ListView summaryListview;
	private WeiSheQingDataListDto sameCityNewsInfo;
	private Context context;

	private View lastLine;
	/**
	 * Screen density, used to turn the grid's dp widths into pixels.
	 */
	private float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisheqing_detail);
		// init dereferences this object right away, so the launching intent must carry it.
		sameCityNewsInfo = getIntent().getParcelableExtra(
				SAMECITY_DETAIL_OBJECT);

		init();
	}

	private void init() {
		context = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		back = (ImageView) findViewById(R.id.weisheqing_detail_back);
		summaryListview = (ListView) findViewById(R.id.summary_listview);
		lastLine = findViewById(R.id.last_line);

		TextView name = (TextView) findViewById(R.id.samecity_detail_name);
		TextView daysago = (TextView) findViewById(R.id.samecity_detail_daysago);
		TextView content = (TextView) findViewById(R.id.samecity_detail_content);
		NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.samecity_detail_gridView);

		name.setText(sameCityNewsInfo.username);
		daysago.setText(sameCityNewsInfo.addtime);
		try {
			// nr is URL-encoded text decoded as UTF-8; if decoding throws, the view keeps its
			// layout text.
			content.setText(java.net.URLDecoder.decode(sameCityNewsInfo.nr,
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Visibility is decided on the raw nr, so an empty string hides the view.
		if ("".equals(sameCityNewsInfo.nr)) {
			content.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.VISIBLE);
		}

		final ArrayList<String> smallUrls = new ArrayList<String>();
		final ArrayList<String> largeUrls = new ArrayList<String>();
		// pics is split only when picsmall is non-blank, so an entry without thumbnails never
		// fills largeUrls.
		if (!sameCityNewsInfo.picsmall.trim().equals("")) {
			Utils.splitUrls(sameCityNewsInfo.picsmall, smallUrls);
			Utils.splitUrls(sameCityNewsInfo.pics, largeUrls);
		}
		
		Log.v("KSZX", smallUrls.size() + "");
		if (smallUrls.size() > 0) {// 按图片数量设置网格的列数和宽度
			gridView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp;
			if (smallUrls.size() == 1) {
				gridView.setNumColumns(1);
				lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
				lp.width = (int) (74 * density);
				gridView.setLayoutParams(lp);
			} else if (smallUrls.size() == 2) {
				gridView.setNumColumns(2);
				lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
				lp.width = (int) (151 * density);
				gridView.setLayoutParams(lp);
			} else if (smallUrls.size() > 2) {
				gridView.setNumColumns(3);
				lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
				// Three or more images use three columns at 228 dp; at density 2.0 that is 456 px,
				// and any further images wrap to new rows.
				lp.width = (int) (228 * density);
				gridView.setLayoutParams(lp);
			}
			
			gridView.setAdapter(new MyGridAdapter(
					smallUrls.toArray(new String[smallUrls.size()]),this,density));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The thumbnail's position indexes the large-URL array, so both fields are
					// expected to list images in the same order.
					imageBrower(position,
							largeUrls.toArray(new String[largeUrls.size()]));
				}
			});
		} else {
			gridView.setVisibility(View.GONE);
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The summary request starts only after the entry itself has been shown.
		getSummary(sameCityNewsInfo.getId());
	}

	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	public void getSummary(int sheQingId) {
		GetSheQingSummaryTask myTask = new GetSheQingSummaryTask(context, Commands.SERVICE_URL,
				handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "sheqingSummary"));
		params.add(new BasicNameValuePair("request_xml", "<request><id>"
				+ sheQingId + "</id></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		try {
			// If the signature can't be computed, the exception is printed and the request still
			// runs without a sign entry.
			params.add(new BasicNameValuePair("sign",
					Utils.getMD5Sign(params)));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		myTask.execute(params);

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast expects every message here to come from the summary task.
			SheQingSummaryDto sheQingSummaryDto = (SheQingSummaryDto) msg.obj;
			summaryListview.setAdapter(new MyAdapter(WeiSheQingDetailActivity.this,
					sheQingSummaryDto.getData()));
			// With no summaries the separator line is hidden, while the empty adapter is still
			// set.
			if (sheQingSummaryDto.getData().size() == 0) {
				lastLine.setVisibility(View.GONE);
			}
		};
	};

	class MyAdapter extends BaseAdapter {

		private Context context;
		private List<SheQingSummaryDataDto> list;

		/**
		 * Holds the list from the reply directly, and getCount reads its size.
		 */
		public MyAdapter(Context context, List<SheQingSummaryDataDto> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			SheQingSummaryDataDto listDto = list.get(position);

			// Rows are inflated only when no recycled view exists, and the holder is kept in the
			// view's tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.summary_list_item, null);

				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.summary_name);
				viewHolder.department = (TextView) convertView
						.findViewById(R.id.summary_department);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.summary_date);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.summary_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(listDto.getName());
			viewHolder.department.setText(listDto.getDepartment());
			viewHolder.date.setText(listDto.getAddtime());
			try {
				// Summaries are URL-encoded like the entry text and are decoded the same way.
				viewHolder.content.setText(java.net.URLDecoder.decode(listDto
						.getSummary(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder {
			private TextView name, department, date, content;
		}
	}

}
