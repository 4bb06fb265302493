/*
 * Loads the current user's deputy profile and shows it in sixteen text fields. onCreateView takes
 * the context from the activity, binds every TextView in init and only then calls getPersonalInfo,
 * because the handler writes into those views. The request task gets the handler, and the handler
 * copies each field of the response's data into its view.
 */
package com.albelor.kunshanzhengxie.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.DeputyInfoDto;
import com.albelor.kunshanzhengxie.service.Commands;
import com.albelor.kunshanzhengxie.service.DeputyInfoTask;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人信息
 * 
 */
public class PersonalInfoFragment extends Fragment {

	private Context context;
	private TextView name;
	private TextView sex;
	private TextView birthday;
	private TextView nation;
	private TextView nativePlace;
	private TextView politicsValue;
	private TextView jieBieIDValue;
	private TextView mobile;
	private TextView mailbox;
	private TextView familyPhone;
	private TextView postNumber;
	private TextView familyAddress;
	private TextView companyName;
	private TextView companyPhone;
	private TextView companyAddress;
	private TextView remark;
	
	/**
	 * The context serves both the stored user id and the request task. The system rebuilds the
	 * fragment through the no-argument constructor, so onCreateView takes it from the activity.
	 */
	public PersonalInfoFragment(){
	}

	/**
	 * The stored context is replaced in onCreateView by getActivity().
	 */
	public PersonalInfoFragment(Context context){
		this.context = context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The layout is inflated without a parent, so the container is not used.
		View view = inflater.inflate(R.layout.personal_info_fragment, null);
		
		init(view);
		// Runs after init, so every view the handler writes to is already bound.
		getPersonalInfo();
		return view;
	}
	
	public void init(View view) {
		name = (TextView) view.findViewById(R.id.name);
		sex = (TextView) view.findViewById(R.id.sex);
		birthday = (TextView) view.findViewById(R.id.birthday);
		nation = (TextView) view.findViewById(R.id.nation);
		nativePlace = (TextView) view.findViewById(R.id.native_place);
		politicsValue = (TextView) view.findViewById(R.id.politics_value);
		jieBieIDValue = (TextView) view.findViewById(R.id.jiebie_id_value);
		mobile = (TextView) view.findViewById(R.id.mobile);
		mailbox = (TextView) view.findViewById(R.id.mailbox);
		familyPhone = (TextView) view.findViewById(R.id.familyP_phone);
		postNumber = (TextView) view.findViewById(R.id.post_number);
		familyAddress = (TextView) view.findViewById(R.id.family_address);
		companyName = (TextView) view.findViewById(R.id.company_name);
		companyPhone = (TextView) view.findViewById(R.id.company_phone);
		companyAddress = (TextView) view.findViewById(R.id.company_address);
		remark = (TextView) view.findViewById(R.id.remark);
	}
	
	private void getPersonalInfo() {
		// The user id stored under "id" is sent both as userid and as id, so the profile requested
		// is always the user's own.
		int id = Utils.getUserIntInfo(context, "id");
		DeputyInfoTask myTask = new DeputyInfoTask(context,
				Commands.SERVICE_URL, handler);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "getDeputyInfo"));
		params.add(new BasicNameValuePair("request_xml",
				"<request><userid>" + id + "</userid><id>" + id
						+ "</id></request>"));
		params.add(new BasicNameValuePair("appkey", Commands.APPKEY));
		try {
			// The sign covers the three parameters before it. If MD5 is unavailable, the stack
			// trace is printed and the request is sent without a sign.
			params.add(new BasicNameValuePair("sign", Utils.getMD5Sign(params)));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		myTask.execute(params);
	}
	
	/**
	 * Receives the response as msg.obj and writes each profile field into its view. It reads
	 * getData() directly and does not check for success.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
