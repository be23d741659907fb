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
		
		Map<String, Object> map = null;
		map = new HashMap<String, Object>();
		map.put("productname", "保单借");
		map.put("howmanymoney", "1-20万");
		map.put("theterm", "12-36个月");
		map.put("generalrate", "2.38%");
		// A drawable resource id stored as an Integer, which SimpleAdapter binds to the row's
		// ImageView.
		map.put("image", R.drawable.loan_book);
		mList.add(map);
		
		Map<String, Object> map2 = null;
		map2 = new HashMap<String, Object>();
		map2.put("productname", "车主借");
		map2.put("howmanymoney", "1-20万");
		map2.put("theterm", "12-36个月");
		map2.put("generalrate", "2.58%");
		map2.put("image", R.drawable.loan_car);
		mList.add(map2);
		
		Map<String, Object> map3 = null;
		map3 = new HashMap<String, Object>();
		map3.put("productname", "悦楼借");
		map3.put("howmanymoney", "1-15万");
		map3.put("theterm", "12-36个月");
		map3.put("generalrate", "2.58%-2.78%");
		map3.put("image", R.drawable.loan_business);
		mList.add(map3);
		
		Map<String, Object> map4= null;
		map4 = new HashMap<String, Object>();
		map4.put("productname", "消费借");
		map4.put("howmanymoney", "1-20万");
		map4.put("theterm", "12-36个月");
		map4.put("generalrate", "1.98%-2.58%");
		map4.put("image", R.drawable.loan_money);
		mList.add(map4);
		
		Map<String, Object> map5 = null;
		map5 = new HashMap<String, Object>();
		map5.put("productname", "生意借");
		map5.put("howmanymoney", "1-20万");
		map5.put("theterm", "12-36个月");
		map5.put("generalrate", "2.38%");
		map5.put("image", R.drawable.loan_deal);
		mList.add(map5);
		
		Map<String, Object> map6 = null;
		map6 = new HashMap<String, Object>();
		map6.put("productname", "社保借");
		map6.put("howmanymoney", "1-20万");
		map6.put("theterm", "12-36个月");
		map6.put("generalrate", "2.38%");
		map6.put("image", R.drawable.loan_card);
		mList.add(map6);
		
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
