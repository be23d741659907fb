/*
 * Shows a fixed, in-code list of six loan products in a ListView through a SimpleAdapter. initData
 * builds the adapter from loadProducts and binds each map key to a row view. Tapping any row opens
 * FinancialQuickApplyActivity in "apply" mode, and the row tapped does not change what is opened.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalretor.app.hpjr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialQuickApplyListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private String [] items = new String[]{};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		start();
		getBack();
		setBarTitle("借款项目");
	}

	@Override
	public void findViewById() {
		listView = (ListView) findViewById(R.id.listview);
	}

	/**
	 * Each map is one row; its keys must match the from-array in initData exactly, or the row
	 * views stay empty.
	 */
	private List<Map<String, Object>> loadProducts() {    //基础信息类型
		List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> policyLoan = null;
		policyLoan = new HashMap<String, Object>();
		policyLoan.put("productname", "保单借");
		policyLoan.put("howmanymoney", "1-20万");
		policyLoan.put("theterm", "12-36个月");
		policyLoan.put("generalrate", "2.38%");
		// A drawable resource id stored as an Integer, which SimpleAdapter binds to the row's
		// ImageView.
		policyLoan.put("image", R.drawable.loan_book);
		mList.add(policyLoan);
		
		Map<String, Object> carLoan = null;
		carLoan = new HashMap<String, Object>();
		carLoan.put("productname", "车主借");
		carLoan.put("howmanymoney", "1-20万");
		carLoan.put("theterm", "12-36个月");
		carLoan.put("generalrate", "2.58%");
		carLoan.put("image", R.drawable.loan_car);
		mList.add(carLoan);
		
		Map<String, Object> propertyLoan = null;
		propertyLoan = new HashMap<String, Object>();
		propertyLoan.put("productname", "悦楼借");
		propertyLoan.put("howmanymoney", "1-15万");
		propertyLoan.put("theterm", "12-36个月");
		propertyLoan.put("generalrate", "2.58%-2.78%");
		propertyLoan.put("image", R.drawable.loan_business);
		mList.add(propertyLoan);
		
		Map<String, Object> consumerLoan= null;
		consumerLoan = new HashMap<String, Object>();
		consumerLoan.put("productname", "消费借");
		consumerLoan.put("howmanymoney", "1-20万");
		consumerLoan.put("theterm", "12-36个月");
		consumerLoan.put("generalrate", "1.98%-2.58%");
		consumerLoan.put("image", R.drawable.loan_money);
		mList.add(consumerLoan);
		
		Map<String, Object> businessLoan = null;
		businessLoan = new HashMap<String, Object>();
		businessLoan.put("productname", "生意借");
		businessLoan.put("howmanymoney", "1-20万");
		businessLoan.put("theterm", "12-36个月");
		businessLoan.put("generalrate", "2.38%");
		businessLoan.put("image", R.drawable.loan_deal);
		mList.add(businessLoan);
		
		Map<String, Object> socialSecurityLoan = null;
		socialSecurityLoan = new HashMap<String, Object>();
		socialSecurityLoan.put("productname", "社保借");
		socialSecurityLoan.put("howmanymoney", "1-20万");
		socialSecurityLoan.put("theterm", "12-36个月");
		socialSecurityLoan.put("generalrate", "2.38%");
		socialSecurityLoan.put("image", R.drawable.loan_card);
		mList.add(socialSecurityLoan);
		
		return mList;

	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(this);

	}

	@Override
	public void initData() {
		// The from keys and the to view ids pair up by position: "productname" goes to
		// R.id.productname, and so on down to "image".
		SimpleAdapter adapter= new SimpleAdapter(this,  
				loadProducts(), R.layout.listview_item,
		               new String[] {"productname", "howmanymoney","theterm","generalrate","image"}, 
		               new int[] {R.id.productname, R.id.howmanymoney,R.id.theterm,R.id.generalrate,R.id.image}); 

		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position and id are ignored, so every row opens the same quick-apply form.
		Intent intent = new Intent(this,FinancialQuickApplyActivity.class);
		// The "apply" value selects the quick-apply mode in the target's initData; without the
		// extra, that activity throws.
		intent.putExtra("fragmentfinancial", "apply");
		startActivity(intent);
		
	}

}
