/*
 * Lists a member's monthly commissions for one year and lets the user switch years from a
 * drop-down popup. initData and each year choice post the member id from the "id" extra and the
 * year label without its "年" to the royalty endpoint; onSuccess parses the reply with Gson and,
 * when the result code is "1", hides the progress bar and installs a new adapter. The arrow icon
 * turns 0→180 when the popup opens and 180→360 when it closes. yearPopup is shared by the click
 * handler, the popup's touch listener and onKeyDown, and each opening builds a fresh popup.
 */
package com.jalretor.app.hpjr.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.CommissionItem;
import com.jalretor.app.hpjr.model.CommissionList;
import com.jalretor.app.hpjr.network.RequestSender;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class CommissionListActivity extends BaseActivity
		implements View.OnClickListener, RequestSender.ResponseListener {

	private String memberId;
	private TextView tvYear1, tvYear2, tvYear3, tvYear4;
	private TextView tvSelectYear;
	private ListView listCommission;
	private RelativeLayout layoutYearSelector;
	private PopupWindow yearPopup;
	private ImageView imageDown;
	private CommissionAdapter<CommissionItem> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commission_list_layout);
		getBack();
		setBarTitle("提成清单");
		start();
	}

	@Override
	public void findViewById() {
		imageDown = (ImageView) findViewById(R.id.image_down);
		layoutYearSelector = (RelativeLayout) findViewById(R.id.rl_select_year);
		tvSelectYear = (TextView) findViewById(R.id.tv_select_year);
		listCommission = (ListView) findViewById(R.id.lv_commission_list);

		// The sender gets this activity as its listener before start() reaches initData and sends
		// the first request.
		httpRequest.setListener(this);
	}

	@Override
	public void initData() {
		memberId = getIntent().getStringExtra("id");
		// The first request uses whatever year the layout's label holds; a label "X年" is sent as
		// "X".
		String year = tvSelectYear.getText().toString().replace("年", "");
		loadRoyalty(memberId, year);
	}

	private void loadRoyalty(String userId, String year) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("year", year);
		// Each successful call replaces the whole list with a new adapter; there is no paging.
		httpRequest.post("https://api.lending.example/mobile/v1/user/team/royalty", params, this);
	}

	@Override
	public void onError(String url, String errorMessage) {
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(String url, String resultJson) {
		CommissionList commissionList = new Gson().fromJson(resultJson,
				CommissionList.class);

		// An empty list only adds a toast; with code "1" the empty adapter is still installed,
		// which clears the previous year's rows.
		if (commissionList.getList().size() == 0) {
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
		}

		// Any other result code leaves the progress bar showing and the previous rows in place.
		if (commissionList.getResultCode().equals("1")) {
			findViewById(R.id.rl_progressbar_commission)
					.setVisibility(View.GONE);
			adapter = new CommissionAdapter<CommissionItem>(this,
					commissionList.getList());
			listCommission.setAdapter(adapter);
		}
	}

	public void showYearPopup() {
		WindowManager windowManager = (WindowManager) getSystemService(
				Context.WINDOW_SERVICE);
		// The popup spans the full display width and a third of its height, so a display 1920
		// pixels high gives 640.
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();

		View popView = getLayoutInflater().inflate(
				R.layout.popup_layout_item_year, null, false);
		yearPopup = new PopupWindow(popView, width, height / 3);

		// The three 500 ms animations run together: the content grows from nothing on both axes
		// while its opacity dips to 0.3 and returns to 1.
		ObjectAnimator animX = ObjectAnimator
				.ofFloat(popView, "scaleX", 0.0f, 1.0f)
				.setDuration(500);
		animX.start();
		ObjectAnimator animY = ObjectAnimator
				.ofFloat(popView, "scaleY", 0.0f, 1.0f)
				.setDuration(500);
		animY.start();
		ObjectAnimator animAlpha = ObjectAnimator
				.ofFloat(popView, "alpha", 1f, 0.3f, 1f)
				.setDuration(500);
		animAlpha.start();

		// Touches that reach the popup root, meaning those not taken by a clickable year label,
		// dismiss it and clear yearPopup; returning false lets the event continue to normal
		// handling.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (yearPopup != null && yearPopup.isShowing()) {
					yearPopup.dismiss();
					yearPopup = null;
				}
				return false;
			}
		});
		// The year labels are looked up again for each new popup, so the tvYear fields always
		// refer to the popup that is currently open.
		tvYear1 = (TextView) popView.findViewById(R.id.textview_year_1);
		tvYear2 = (TextView) popView.findViewById(R.id.textview_year_2);
		tvYear3 = (TextView) popView.findViewById(R.id.textview_year_3);
		tvYear4 = (TextView) popView.findViewById(R.id.textview_year_4);

		tvYear1.setOnClickListener(this);
		tvYear2.setOnClickListener(this);
		tvYear3.setOnClickListener(this);
		tvYear4.setOnClickListener(this);
	}

	@Override
	public void setListener() {
		layoutYearSelector.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_year:
			// A second tap on the selector while the popup is open closes it; otherwise
			// showYearPopup must run first, because it creates the popup that showAsDropDown then
			// anchors below the selector.
			if (yearPopup != null && yearPopup.isShowing()) {
				ObjectAnimator
						.ofFloat(imageDown, "rotation", 180.0f, 360.0f)
						.setDuration(500)
						.start();
				yearPopup.dismiss();
			} else {
				ObjectAnimator
						.ofFloat(imageDown, "rotation", 0.0f, 180.0f)
						.setDuration(500)
						.start();
				showYearPopup();
				yearPopup.showAsDropDown(v, 0, 0);
			}
			break;
		// Each year case runs the same steps: turn the arrow back, copy the chosen label into the
		// selector, show the progress bar until onSuccess hides it, request that year and close
		// the popup.
		case R.id.textview_year_1:
			ObjectAnimator
					.ofFloat(imageDown, "rotation", 180.0f, 360.0f)
					.setDuration(500)
					.start();
			tvSelectYear.setText(tvYear1.getText().toString());

			findViewById(R.id.rl_progressbar_commission)
					.setVisibility(View.VISIBLE);
			loadRoyalty(memberId,
					tvYear1.getText().toString().replace("年", ""));

			yearPopup.dismiss();
			break;
		case R.id.textview_year_2:
			ObjectAnimator
					.ofFloat(imageDown, "rotation", 180.0f, 360.0f)
					.setDuration(500)
					.start();
			tvSelectYear.setText(tvYear2.getText().toString());

			findViewById(R.id.rl_progressbar_commission)
					.setVisibility(View.VISIBLE);
			loadRoyalty(memberId,
					tvYear2.getText().toString().replace("年", ""));

			yearPopup.dismiss();
			break;
		case R.id.textview_year_3:
			ObjectAnimator
					.ofFloat(imageDown, "rotation", 180.0f, 360.0f)
					.setDuration(500)
					.start();
			tvSelectYear.setText(tvYear3.getText().toString());

			findViewById(R.id.rl_progressbar_commission)
					.setVisibility(View.VISIBLE);
			loadRoyalty(memberId,
					tvYear3.getText().toString().replace("年", ""));

			yearPopup.dismiss();
			break;
		case R.id.textview_year_4:
			ObjectAnimator
					.ofFloat(imageDown, "rotation", 180.0f, 360.0f)
					.setDuration(500)
					.start();
			tvSelectYear.setText(tvYear4.getText().toString());

			findViewById(R.id.rl_progressbar_commission)
					.setVisibility(View.VISIBLE);
			loadRoyalty(memberId,
					tvYear4.getText().toString().replace("年", ""));

			yearPopup.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds one CommissionItem per row; the expanded state lives on the item rather than the view,
	 * so it survives row recycling.
	 */
	class CommissionAdapter<T> extends AbstractListAdapter<T> {
		public CommissionAdapter(Context context, List<T> list) {
			super(context, list);
		}

		@Override
		public int getLayoutId() {
			return R.layout.my_commission_list_item;
		}

		@Override
		public void bindView(final View itemView, final int position) {
			final CommissionItem commissionItem = (CommissionItem) getItem(
					position);
			final ImageView instructionImage = findChildView(itemView,
					R.id.imge_Instruction);
			TextView tvMonth = findChildView(itemView, R.id.tv_month);
			TextView tvDirectTurnover = findChildView(itemView, R.id.tv_z_yw);
			TextView tvDirectRoyalty = findChildView(itemView, R.id.tv_z_tc);
			TextView tvIndirectTurnover = findChildView(itemView, R.id.tv_j_yw);
			TextView tvIndirectRoyalty = findChildView(itemView, R.id.tv_j_tc);
			TextView tvDirectSum = findChildView(itemView, R.id.tv_ze_yw);
			TextView tvIndirectSum = findChildView(itemView, R.id.tv_ze_tc);

			tvMonth.setText(commissionItem.getMonth() + "月");
			tvDirectTurnover.setText(commissionItem.getDirectTurnover());
			tvDirectRoyalty.setText(commissionItem.getDirectroyalty());
			tvIndirectTurnover.setText(commissionItem.getIndirectTurnover());
			tvIndirectRoyalty.setText(commissionItem.getIndirectroyalty());
			tvDirectSum.setText(commissionItem.getDirectSum());
			tvIndirectSum.setText(commissionItem.getIndirectSum());

			LinearLayout expandToggle = findChildView(itemView,
					R.id.ll_show_hidden);

			// Visibility is set on every bind because a recycled row still shows the previous
			// item's state.
			if (commissionItem.isExpansion()) {
				itemView.findViewById(R.id.inc_my_list_item_one)
						.setVisibility(View.VISIBLE);
			} else {
				itemView.findViewById(R.id.inc_my_list_item_one)
						.setVisibility(View.GONE);
			}

			expandToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flipping the flag and then calling notifyDataSetChanged rebinds the rows, so
					// each detail section matches its item's flag.
					commissionItem.setExpansion(!commissionItem.isExpansion());

					if (commissionItem.isExpansion()) {
						itemView.findViewById(R.id.inc_my_list_item_one)
								.setVisibility(View.VISIBLE);

						ObjectAnimator
								.ofFloat(instructionImage, "rotation", 0.0f,
										180.0f)
								.setDuration(500)
								.start();
					} else {
						itemView.findViewById(R.id.inc_my_list_item_one)
								.setVisibility(View.GONE);

						ObjectAnimator
								.ofFloat(instructionImage, "rotation", 180.0f,
										360.0f)
								.setDuration(500)
								.start();
					}
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * 年份弹窗显示时，按键先关闭弹窗
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, is consumed while the popup is open; returning true keeps back
		// from finishing the activity.
		boolean handled = false;
		if (yearPopup != null && yearPopup.isShowing()) {
			yearPopup.dismiss();
			ObjectAnimator
					.ofFloat(imageDown, "rotation", 180.0f, 360.0f)
					.setDuration(500)
					.start();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
