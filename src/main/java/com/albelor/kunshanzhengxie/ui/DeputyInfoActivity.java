/*
 * Shows the full profile of one deputy, whose id arrives as the "DeputyId" intent extra. onCreate
 * runs init first, which reads that id and binds every TextView; getDeputyInfo then sends a signed
 * getDeputyInfo request through a DeputyInfoTask. The reply comes back to handler as a
 * DeputyInfoDto, and each of its data fields is written to the matching view.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.DeputyInfoDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.DeputyInfoTask;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeputyInfoActivity extends Activity {
	private Context context;
	private ImageView back;
	/**
	 * Id of the deputy to show, read from the intent in init and sent in the request XML.
	 */
	private int deputyId;
//	基本资料
	private TextView name, sex, birthday, nation, nativePlace, politicsValue, jieBieIDValue;
//	联系资料
	private TextView mobile, mailbox, familyPhone, postNumber, familyAddress, companyName, companyPhone, companyAddress;
//	备注
	private TextView remark;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deputy_info_activity);
		init();
		try {
			getDeputyInfo();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before getDeputyInfo, which reads deputyId and context set here, and before handler
	 * fires, since it writes to the views bound here.
	 */
	public void init(){
		// Defaults to 0 when the extra is missing, and that 0 is then sent as the requested id.
		deputyId = getIntent().getIntExtra("DeputyId", 0);
		context = this;
		back = (ImageView) findViewById(R.id.deputy_info_back);
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sex);
		birthday = (TextView) findViewById(R.id.birthday);
		nation = (TextView) findViewById(R.id.nation);
		nativePlace = (TextView) findViewById(R.id.native_place);
		politicsValue = (TextView) findViewById(R.id.politics_value);
		jieBieIDValue = (TextView) findViewById(R.id.jiebie_id_value);
		mobile = (TextView) findViewById(R.id.mobile);
		mailbox = (TextView) findViewById(R.id.mailbox);
		familyPhone = (TextView) findViewById(R.id.familyP_phone);
		postNumber = (TextView) findViewById(R.id.post_number);
		familyAddress = (TextView) findViewById(R.id.family_address);
		companyName = (TextView) findViewById(R.id.company_name);
		companyPhone = (TextView) findViewById(R.id.company_phone);
		companyAddress = (TextView) findViewById(R.id.company_address);
		remark = (TextView) findViewById(R.id.remark);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private void getDeputyInfo() throws NoSuchAlgorithmException{
		int id = Utils.getUserIntInfo(context, "id");
		DeputyInfoTask myTask = new DeputyInfoTask(context, Commands.SERVICE_URL, handler);
		List<NameValuePair> temp = new ArrayList<NameValuePair>();
		temp.add(new BasicNameValuePair("method", "getDeputyInfo"));
		// The logged-in user's id and the requested deputy's id are both ints concatenated into
		// the XML.
		temp.add(new BasicNameValuePair("request_xml", "<request><userid>"+id+"</userid><id>"+deputyId+"</id></request>"));
		temp.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		// Computed from the three pairs already added, so it has to stay the last pair in the
		// list.
		temp.add(new BasicNameValuePair("sign", Utils.getMD5Sign(temp)));
		myTask.execute(temp);
	}
	
	/**
	 * Bound to the main thread's looper as a field initializer of the activity, so handleMessage
	 * can call setText directly.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// No success flag is checked here; getData() is read once per view for all 16 fields.
			DeputyInfoDto deputyInfoDto = (DeputyInfoDto) msg.obj;
			name.setText(deputyInfoDto.getData().getName());
			sex.setText(deputyInfoDto.getData().getSex());
			birthday.setText(deputyInfoDto.getData().getBirthday());
			nation.setText(deputyInfoDto.getData().getNation());
			nativePlace.setText(deputyInfoDto.getData().getNativePlace());
			politicsValue.setText(deputyInfoDto.getData().getPoliticsValue());
			jieBieIDValue.setText(deputyInfoDto.getData().getJieBieIDValue());
			mobile.setText(deputyInfoDto.getData().getMobile());
			mailbox.setText(deputyInfoDto.getData().getMailbox());
			familyPhone.setText(deputyInfoDto.getData().getFamilyPhone());
			postNumber.setText(deputyInfoDto.getData().getPostNumber());
			familyAddress.setText(deputyInfoDto.getData().getFamilyAddress());
			companyName.setText(deputyInfoDto.getData().getCompanyName());
			companyPhone.setText(deputyInfoDto.getData().getCompanyPhone());
			companyAddress.setText(deputyInfoDto.getData().getCompanyAddress());
			remark.setText(deputyInfoDto.getData().getRemark());
		};
	};
}
