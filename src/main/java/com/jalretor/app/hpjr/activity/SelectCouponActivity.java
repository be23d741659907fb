/*
 * Lets the user pick one coupon from the list sent by the caller and returns the pick when
 * leaving. initData reads the "inves_card_interest" type and the "position" extra. For "rates" it
 * shows the usable cards from the serialized SecondaryConfirmation with a radio button on each
 * row; for any other type no adapter is built, so the empty view shows. Tapping a row's button
 * records its amount, id and position in the activity's fields, and both the header back button
 * and the back key return them with result code 1001.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.RedCouponSummary;
import com.jalretor.app.hpjr.model.SecondaryConfirmation;
import com.jalretor.app.hpjr.model.UsableRedCoupon;

import java.util.List;

/**
 * 选择优惠券
 *
 */
public class SelectCouponActivity extends BaseActivity implements View.OnClickListener {

	// 返回
	private ImageView backButton;
	// 使用说明
	private TextView instructionsView;
	// 显示优惠券列表
	private ListView couponList;
	// 有优惠券的集合
	private SecondaryConfirmation rateCard;
	// 优惠券适配器
	private CouponAdapter couponAdapter;

	/**
	 * The pick returned to the caller; amount and id stay null and position stays -1 until a
	 * coupon is chosen or preselected.
	 */
	private String selectedAmount = null;
	private String selectedOffersId = null;
	private int selectedPosition = -1;

	/**
	 * Row index sent by the caller as text to preselect; set to "-1" once the user taps a row, so
	 * the caller's choice no longer overrides the tap.
	 */
	private String initialPosition = null;

	/**
	 * 
	 * 用来显示每一条优惠券的适配器
	 */
	class CouponAdapter<T> extends AbstractListAdapter<T> {

		/**
		 * "rates" rows are bound as UsableRedCoupon with a radio button; any other type as
		 * RedCouponSummary without one.
		 */
		private String couponType = null;

		/**
		 * Row shown as checked; every bind compares its position with this, so at most one row is
		 * checked.
		 */
		private int selectedIndex = -1;

		private int clickedIndex = -1;

		// 有参构造
		public CouponAdapter(Context context, List<T> list, String couponType) {
			super(context, list);
			this.couponType = couponType;
		}

		@Override
		public int getLayoutId() {
			return R.layout.my_offer_detauls_volume_hike_item;
		}

		@Override
		public void bindView(View convertView, final int position) {
			if (couponType != null && couponType.equals("rates")) {
				final UsableRedCoupon coupon = (UsableRedCoupon) getItem(position);
				TextView value = findChildView(convertView, R.id.tv_red_envelope_amount_volume_hike);
				value.setText(coupon.getMoney());
				TextView validTimeText = findChildView(convertView, R.id.tv_effective_time_volume_hike);
				validTimeText.setText(coupon.getValidTime());
				TextView scopeText = findChildView(convertView, R.id.tv_scope_volume_hike);
				scopeText.setText(coupon.getScope());
				TextView conditionText = findChildView(convertView, R.id.tv_conditions_of_use_volume_hike);
				conditionText.setText(coupon.getCondition());
				final RadioButton rb = findChildView(convertView, R.id.cb_coupon);
				rb.setVisibility(View.VISIBLE);
				// While a preselection is active it is restored on every bind, so it wins over
				// selectedIndex until the user taps.
				if (initialPosition != null && !initialPosition.equals("-1")) {
					selectedIndex = Integer.parseInt(initialPosition);
				}
				if (position == selectedIndex) {
					rb.setChecked(true);
					// The preselected row fills the activity's pick when it is bound, so leaving
					// without a tap returns it: with position "2", binding row 2 records that
					// coupon's money, id and position 2.
					if (initialPosition != null && !initialPosition.equals("-1")) {
						selectedIndex = position;
						selectedAmount = coupon.getMoney();
						selectedOffersId = coupon.getCouponId();
						selectedPosition = position;
					}
				} else {
					rb.setChecked(false);
				}
				// A tap ends the preselection and records this row; notifyDataSetChanged rebinds
				// the rows so only this button stays checked, e.g. tapping row 0 after
				// preselecting 2 unchecks row 2.
				rb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clickedIndex = position;
						initialPosition = "-1";
						selectedIndex = position;
						selectedAmount = coupon.getMoney();
						selectedOffersId = coupon.getCouponId();
						selectedPosition = position;
						notifyDataSetChanged();
					}
				});
			} else {
				RedCouponSummary coupon = (RedCouponSummary) getItem(position);
				TextView value = findChildView(convertView, R.id.tv_red_envelope_amount_volume_hike);
				value.setText(coupon.getMoney());
				TextView validTimeText = findChildView(convertView, R.id.tv_effective_time_volume_hike);
				validTimeText.setText(coupon.getValidTime());
				TextView scopeText = findChildView(convertView, R.id.tv_scope_volume_hike);
				scopeText.setText(coupon.getScope());
				TextView conditionText = findChildView(convertView, R.id.tv_conditions_of_use_volume_hike);
				conditionText.setText(coupon.getCondition());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_coupon_layout);
		start();
	}

	@Override
	public void findViewById() {
		instructionsView = (TextView) findViewById(R.id.tv_select_coupon_instructions_for_use);
		couponList = (ListView) findViewById(R.id.lv_select_coupon);
		backButton = (ImageView) findViewById(R.id.iv_head_back);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String type = intent.getStringExtra("inves_card_interest");
		initialPosition = intent.getStringExtra("position");
		if (type.equals("rates")) {
			setBarTitle("加息卡");
			rateCard = (SecondaryConfirmation) getIntent().getExtras().getSerializable("rates");
			if (rateCard != null) {
				couponAdapter = new CouponAdapter<>(this, rateCard.getData().getUsableList(), type);
			}
		} else if (type.equals("deduction")) {
			setBarTitle("投资抵扣");
			rateCard = (SecondaryConfirmation) getIntent().getExtras().getSerializable("deduction");
			if (rateCard != null) {
			}
		}
		// A null adapter leaves the list empty, and the no-data view is then made visible.
		couponList.setAdapter(couponAdapter);
		if (couponAdapter == null) {
			findViewById(R.id.ll_no_data_jx).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setListener() {
		instructionsView.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_back:
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", selectedAmount);
			resultIntent.putExtra("OffersID", selectedOffersId);
			resultIntent.putExtra("position", selectedPosition);
			// The header back button and the back key send the same extras with result code 1001.
			setResult(1001, resultIntent);
			finish();
			break;
		case R.id.tv_select_coupon_instructions_for_use:
			Intent intent = new Intent(this, InstructionsForUseActivity.class);
			intent.putExtra(
					"text",
					"加息券说明\n1.加息券只能在活动期内使用；\n2.每位投资人只能领一次加息券；\n3.加息券在投资之后立即发放到个人账户；\n4.加息券使用金额不限；\n5.活动结束后未使用的加息券系统自动收回；\n6.本活动最终解释权归示例公司所有，如有疑问请联系服务热线：400-000-0000");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("result", selectedAmount);
			intent.putExtra("OffersID", selectedOffersId);
			intent.putExtra("position", selectedPosition);
			setResult(1001, intent);
			finish();
			// After finishing, the back key is reported as not handled; other keys go to the
			// default handling.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
