/*
 * Colors fixed character ranges of five text blocks, taken as loaded from the layout, in the app's
 * main red. The offsets are hard-coded, so editing any of the texts means recalculating its range.
 */
package com.jalretor.app.hpjr.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

public class CompanyProfileActivity extends BaseActivity {

	private TextView tvSection1;
	private TextView tvSection2;
	private TextView tvSection3;
	private TextView tvSection4;
	private TextView tvSection5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_profile_layout);
		start();
		getBack();
		setBarTitle("关于示例");
	}

	@Override
	public void findViewById() {
		tvSection1 = (TextView) findViewById(R.id.textview_1);
		tvSection2 = (TextView) findViewById(R.id.textview_2);
		tvSection3 = (TextView) findViewById(R.id.textview_3);
		tvSection4 = (TextView) findViewById(R.id.textview_4);
		tvSection5 = (TextView) findViewById(R.id.textview_5);
	}

	/**
	 * Runs through start() after findViewById, so the views already hold their layout text.
	 */
	@Override
	public void initData() {
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.main_color_red));

		SpannableStringBuilder ssb = new SpannableStringBuilder(
				tvSection1.getText().toString());
		// The range end is exclusive: 45 to 65 colors the 20 characters at indexes 45 through 64,
		// and the text must be at least 65 characters long or setSpan throws
		// IndexOutOfBoundsException.
		ssb.setSpan(colorSpan, 45, 65, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSection1.setText(ssb);

		SpannableStringBuilder ssb2 = new SpannableStringBuilder(
				tvSection2.getText().toString());
		// With exclusive-exclusive flags, text inserted later at either edge of a range is not
		// colored.
		ssb2.setSpan(colorSpan, 5, 34, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSection2.setText(ssb2);

		SpannableStringBuilder ssb3 = new SpannableStringBuilder(
				tvSection3.getText().toString());
		ssb3.setSpan(colorSpan, 7, 18, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSection3.setText(ssb3);

		SpannableStringBuilder ssb4 = new SpannableStringBuilder(
				tvSection4.getText().toString());
		ssb4.setSpan(colorSpan, 5, 17, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSection4.setText(ssb4);

		SpannableStringBuilder ssb5 = new SpannableStringBuilder(
				tvSection5.getText().toString());
		// Same rule for the last block: it must reach at least 51 characters for the 20-character
		// range starting at 31.
		ssb5.setSpan(colorSpan, 31, 51, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSection5.setText(ssb5);
	}

}
