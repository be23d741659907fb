/*
 * Shows a loan request form in one of two modes, picked by the "fragmentfinancial" intent extra:
 * "apply" or "projects". initData sets the labels and the submit endpoint for that mode and wires
 * the address popup. The first visit to each mode shows a hint overlay, and a shared-preferences
 * flag hides it on later visits. Radio clicks store the gender and borrower type as strings in
 * genderValue and typeValue. The submit click checks the fields in a fixed order and posts either
 * submitApply or submitListApply. Either way, the server reply comes back through onSuccess or
 * onError, and onSuccess parses it with Gson into ApiResult and shows its message in a dialog.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.ApiResult;
import com.jalretor.app.hpjr.network.AreaPicker;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.selector.AddressPopup;
import com.jalretor.app.hpjr.widget.selector.AddressSelector;
import com.lidroid.xutils.http.RequestParams;

public class FinancialQuickApplyActivity extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener {

	private RadioButton mrRadio;    //先生
	private RadioButton msRadio;     //女士
	private RadioButton personalRadio;    //个人
	private RadioButton companyRadio;   //企业

	private  EditText nameInput;   //姓名输入
	private  EditText phoneInput;  //电话号码输入
	private EditText moneyInput;   //借款金额
	private EditText monthInput;    //期限
	private TextView provinceView;  //省份
	private TextView cityView;    //城市

	private TextView nameLabel;     //推荐人姓名(上方的名字)
	private TextView typeLabel;    //借款人类型 (上方的 个人 企业  或者 工作单位)
	/**
	 * Both stay null until the matching radio button is clicked, so the submit check asks for a
	 * selection even if the layout shows a radio as checked.
	 */
	private String genderValue = null;      //先生女士获取值
	private String typeValue = null;             //个人  企业获取值      
	/**
	 * Holds the extra read in initData; a value other than "projects" or "apply" leaves the
	 * layout's default labels in place.
	 */
	private String fragmentType;             

	private TextView hintView;      //提示文字
	private ImageView closeImage;   //关闭
	private RelativeLayout titleLayout;
	private TextView tvOne;
	private TextView tvTwo;
	private RelativeLayout typeLayout;
	private TextView cancelView;     //取消
	private TextView tipView;
	private TextView provideView;    //设置点击事件

	private EditText companyInput ;
	/**
	 * Both flags default to false in shared preferences; a first visit shows the hint overlay and
	 * then stores true, so later visits go straight to the submit button.
	 */
	private boolean applyHintShown = false;
	private boolean projectHintShown = false;
	private Button submitButton;
	private AddressPopup areaPopup;

	/**
	 * Builds a fresh one-button alert on the shared app.dialogBuilder, replacing whatever builder
	 * was there before.
	 */
	private void showPrompt(String string) {
		app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
		app.dialogBuilder.setTitle(R.string.prompt);
		app.dialogBuilder.setMessage(string);
		app.dialogBuilder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		app.dialogBuilder.create().show();
	}
	
	private void initAreaPicker() {
		// The popup's callback fills both the province and city views from a single selection; the
		// county value is dropped.
		areaPopup = AddressSelector.create(this, new AddressSelector.AddressSelectListener() {

			@Override
			public void onSelected(String prov, String city, String county) {
				provinceView.setText(prov);
				cityView.setText(city);
			}
		});
	}
	
	private void initApplyView() {
		// The stored value is cast to Boolean, with false as the default when the key is absent.
		applyHintShown = (Boolean) SharePrefHelper.get(this, "applydatas", false);
		if(applyHintShown){
			findViewById(R.id.ic_layout).setVisibility(View.GONE);
			findViewById(R.id.but_submit).setVisibility(View.VISIBLE);
			
		}
		else{
			findViewById(R.id.but_submit).setVisibility(View.GONE);
			findViewById(R.id.ic_layout).setVisibility(View.VISIBLE);
			hintView.setText(getResources().getString(R.string.kuaisushenqing));
			SharePrefHelper.put(this, "applydatas", true);
		}
		setBarTitle("快速申请");
		nameLabel.setText("姓名");
		typeLabel.setText("借款人类型");
		// Apply mode has no employer field, so the company input is hidden.
		companyInput.setVisibility(View.GONE);
	}
	private void submitApply() {
		
		RequestParams params = new RequestParams();
		// Callers must ensure typeValue is non-null, which the submit check does; "个人" sends
		// typeId 0 and any other value, such as "企业", sends 1.
		if (typeValue.equals("个人")) {
			params.addBodyParameter("typeId", "0");
		} else {
			params.addBodyParameter("typeId", "1");
		}
		params.addBodyParameter("name", nameInput.getText().toString()); //姓名
		if (genderValue.equals("先生")) {
			params.addBodyParameter("sex", "0");
		} else {
			params.addBodyParameter("sex", "1");
		}
		// The submit check already rejected invalid numbers, so on that path the phone parameter
		// is always added.
		if(InterestCalculator.isValidPhone(phoneInput.getText().toString())){
			params.addBodyParameter("phone",phoneInput.getText().toString());	
		}
		params.addBodyParameter("province",provinceView.getText().toString());	
		params.addBodyParameter("city",cityView.getText().toString());	
		params.addBodyParameter("money",moneyInput.getText().toString());	
		params.addBodyParameter("cycle",monthInput.getText().toString());	
		// The reply reaches onSuccess or onError through the listener registered with
		// setListener in setListener.
		httpRequest.post("https://api.lending.example/mobile/v1/borrow/apply",
				params, this);
	}
	private void initProjectView() {
		// Same first-visit pattern as initApplyView, but with its own preference key, so each mode
		// shows its hint once.
		projectHintShown = (Boolean) SharePrefHelper.get(this, "projectsdatas", false);
		if(projectHintShown){
			findViewById(R.id.ic_layout).setVisibility(View.GONE);
			findViewById(R.id.but_submit).setVisibility(View.VISIBLE);
		}
		else{
			findViewById(R.id.ic_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.but_submit).setVisibility(View.GONE);
			hintView.setText(getResources().getString(R.string.dingzhixiangmu));
			SharePrefHelper.put(this, "projectsdatas", true);
		}
		setBarTitle("定制项目");
		nameLabel.setText("推荐人姓名");
		// The bar text "工作单位" is what onClick later checks to route submission to submitListApply.
		typeLabel.setText("工作单位");
		tipView.setVisibility(View.GONE);
		companyInput.setVisibility(View.VISIBLE);
	}
	/**
	 * Sends the company name instead of a typeId; the other fields match submitApply.
	 */
	private void submitListApply() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("company",companyInput.getText().toString()); //单位名称
		//用户姓名
		params.addBodyParameter("name", nameInput.getText().toString());
		//性别
		if (genderValue.equals("先生")) {
			params.addBodyParameter("sex", "0");
		} else {
			params.addBodyParameter("sex", "1");
		}
		if(InterestCalculator.isValidPhone(phoneInput.getText().toString())){
			params.addBodyParameter("phone",phoneInput.getText().toString());	
		}
		params.addBodyParameter("province",provinceView.getText().toString());	
		params.addBodyParameter("city",cityView.getText().toString());	
		params.addBodyParameter("money",moneyInput.getText().toString());	
		params.addBodyParameter("cycle",monthInput.getText().toString());	
		httpRequest.post("https://api.lending.example/mobile/v1/borrow/list",
				params, this);
	}
	/**
	 * Failures are only logged, so the user gets no dialog when a request fails.
	 */
	@Override
	public void onError(String url, String msg) {

		DebugLog.debug("////////////"+msg);

	}
	@Override
	public void onSuccess(String url, String result) {
		DebugLog.debug(result);
		Gson gson = new Gson();
		ApiResult apiResult = gson.fromJson(result, ApiResult.class);
		// Both status branches build the same dialog with the server message, and the url is
		// ignored, so both endpoints' replies are shown the same way.
		if(apiResult.getResultCode().equals("1")){
		    
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage(apiResult.getMsg().toString());
			app.dialogBuilder.setPositiveButton(R.string.confirm,null );
			app.dialogBuilder.create().show();
			
		}else {
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage(apiResult.getMsg().toString());
			app.dialogBuilder.setPositiveButton(R.string.confirm,null );
			app.dialogBuilder.create().show();
		}
	}

	@Override
	public void findViewById() {
		mrRadio = (RadioButton) findViewById(R.id.rb1);
		msRadio = (RadioButton) findViewById(R.id.rb2);
		personalRadio = (RadioButton) findViewById(R.id.rb3);
		companyRadio = (RadioButton) findViewById(R.id.rb4);

		nameLabel = (TextView) findViewById(R.id.tv_custom_name);       //推荐人姓名
		typeLabel =(TextView)  findViewById(R.id.tv_type);				//工作单位
		hintView = (TextView) findViewById(R.id.tv_ks_dz);
		closeImage = (ImageView) findViewById(R.id.iv_gb);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		tvOne = (TextView) findViewById(R.id.tv_one);
		tvTwo = (TextView)findViewById(R.id.tv_two);
		typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		provideView = (TextView) findViewById(R.id.provide);
		tipView = (TextView) findViewById(R.id.tv_tip);
		nameInput = (EditText) findViewById(R.id.et_name);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		moneyInput = (EditText) findViewById(R.id.et_money);
		monthInput = (EditText) findViewById(R.id.et_month);
		submitButton =(Button) findViewById(R.id.but_submit);

		provinceView = (TextView) findViewById(R.id.tv_province);
		cityView = (TextView) findViewById(R.id.tv_custom_provide);
		companyInput= (EditText) findViewById(R.id.et_custom_types_of);

	}
	@Override
	public void initData() {
		  // The launching intent must carry this extra: if it is absent the value is null and the
		  // equals call throws.
		  fragmentType = this.getIntent().getStringExtra("fragmentfinancial");
		 //跳转过来传递一个判断值
		 if(fragmentType.equals("projects")){    //定制项目点击过来的
			 // In projects mode the type row is not clickable; in apply mode it forwards to
			 // onClick, which has no case for its id.
			 typeLayout.setOnClickListener(null);
			 //切换到定制项目
			 initProjectView();
			
		 }
		 else if(fragmentType.equals("apply")){ //快速申请点击过来的
			 //切换快速申请的方法
			 typeLayout.setOnClickListener(this);
			     initApplyView();
		 }
		 // Runs after the mode setup so that areaPopup exists before any province or city click.
		 initAreaPicker();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb1:
			genderValue = "先生";
			break;
		case R.id.rb2:
			genderValue = "女士";
			break;
		case R.id.tv_province:  //选择省份
			// Province and city open the same popup, and its callback always overwrites both
			// fields together.
			AreaPicker.hideKeyboard(provinceView, this);
			areaPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.tv_custom_provide:   //选择城市
			AreaPicker.hideKeyboard(cityView, this);
			areaPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.provide:
			// The mode is recovered from the label text set by initProjectView or initApplyView;
			// for example "推荐人姓名" means projects, so the custom-project hint is shown.
			if(nameLabel.getText().equals("推荐人姓名")){
				hintView.setText(getResources().getString(R.string.dingzhixiangmu));
			}
			else if (nameLabel.getText().equals("姓名")) {
				hintView.setText(getResources().getString(R.string.kuaisushenqing));
			}
			// Reopens the hint overlay and hides submit; the iv_gb case below reverses this.
			findViewById(R.id.ic_layout).setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.GONE);
			break;
		case R.id.iv_gb:
			findViewById(R.id.ic_layout).setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);
			break;
		case R.id.rb3:
			typeValue = "个人";
			break;
		case R.id.rb4:
			typeValue = "企业";
			break;
		case R.id.but_submit:  //提交按钮
			// Checks stop at the first failure, which is prompted before returning; for example, a
			// valid name with a bad phone only reports the phone.
			if(nameInput.getText().toString().equals("")){
				showPrompt("请输入姓名");
				return;
			}
			if(phoneInput.getText().toString().equals("")||!InterestCalculator.isValidPhone(phoneInput.getText().toString())){
				showPrompt("请输入正确手机号码");
				return;
			}
			if(moneyInput.getText().toString().equals("")){
				showPrompt("请输入借款金额");
				return;
			}
			if(monthInput.getText().toString().equals("")){
				showPrompt("请输入月份");
				return;
			}
			// Only the province is checked, since the address popup always fills the city together
			// with it.
			if(provinceView.getText().toString().equals("")){
				showPrompt("请输入省份和城市");
				return;
			}
			if (genderValue==null) {
				showPrompt("请选择性别");
				return;
			}
			// The type is required in both modes, although only submitApply sends it.
			if(typeValue==null){
				showPrompt("请选择类型");
				return;
			}

			//判断当前页面的类型
			if(typeLabel.getText().equals("工作单位")){
				submitListApply();
			}
			else{
				submitApply();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_projects);
		start();
		getBack();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void setListener() {
		mrRadio.setOnClickListener(this);
		msRadio.setOnClickListener(this);
		personalRadio.setOnClickListener(this);
		companyRadio.setOnClickListener(this);
		cityView.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		// The hint text itself does not react to taps; the overlay is closed by the close image.
		hintView.setOnClickListener(null);
		closeImage.setOnClickListener(this);
		// onClick has no case for the title layout's id, so its taps fall to the default and do
		// nothing.
		titleLayout.setOnClickListener(this);
		provideView.setOnClickListener(this);
		// Sends request results back to this activity's onSuccess and onError.
		httpRequest.setListener(this);
		submitButton.setOnClickListener(this);
	}
	
}
