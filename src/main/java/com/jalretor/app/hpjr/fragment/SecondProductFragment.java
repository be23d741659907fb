/*
 * Second product card: fills its texts from entry 1 of app.appConfig's list, or from fixed
 * fallback texts, and raises the sinking view to half full on a background thread. A tap on the
 * buy area opens InvestmentDetailsPage with that entry's id and name. bindViews must fill the
 * fields before loadData, setListeners or onClick use them.
 */
package com.jalretor.app.hpjr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.InvestmentDetailsPage;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.widget.MySinkingView;

public class SecondProductFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Carries the rate text and the fill level; its own percent display is turned off in
	 * bindViews.
	 */
	private MySinkingView sinkingView; 
	
	private RelativeLayout panicBuyingLayout;
	private TextView productNameText, annualRateText, termText;
	/**
	 * Reset to 0 by the animation thread on each run, so every loadData restarts the fill from
	 * empty.
	 */
	private float progress = 0.0F;
	
	/**
	 * Each call starts a new thread that steps the percent from 0 by 0.01 every 40 ms, about 51
	 * steps or about two seconds, ending at 0.5.
	 */
	private void animateProgress()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				DebugLog.debug("22222222222222222");
				progress = 0.0F;
				while (progress <= 0.5F)
				{
					sinkingView.setPercent(progress);
					progress = progress + 0.01F;
					try
					{
						Thread.sleep(40L);
					}
					catch(InterruptedException e)
					{
						// The interrupt is only printed; the loop keeps going until the fill ends.
						e.printStackTrace();
					}
				}
				// Repeated float additions of 0.01 may stop short of 0.5, so the end value is set
				// outright.
				progress = 0.5F;
				sinkingView.setPercent(progress);  
			}
		});
		
		thread.start();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fg_content, container, false);
		
		initView(view);

		return view;
	}

	@Override
	public void bindViews(View view)
	{
		sinkingView = (MySinkingView) view.findViewById(R.id.sinking);
		sinkingView.setShowPercent(false);
		productNameText = (TextView)view.findViewById(R.id.tv_name);
		termText = (TextView)view.findViewById(R.id.tv_one_digital);
		panicBuyingLayout = (RelativeLayout)view.findViewById(R.id.tv_panic_buying);
		annualRateText = (TextView)view.findViewById(R.id.tv_one_annual_rate);
	}
	
	@Override
	public void loadData()
	{
		// With no app, both the texts and the animation are skipped.
		if(app != null)
		{
			if(app.appConfig != null)
			{
				// Needs at least two entries in the list, since index 1 is read directly.
				productNameText.setText(app.appConfig.getList().get(1).getName());
				// Truncates the term, so "6.5" shows as 6 months; a non-numeric value makes
				// parseFloat throw NumberFormatException.
				termText.setText((int)Float.parseFloat(app.appConfig.getList().get(1).getLimit())+ "个月");
				String rateText = (int)Float.parseFloat(app.appConfig.getList().get(1).getRate())+"%";
				sinkingView.setTexts(rateText, "年化收益率");
				// Despite the field name, this shows the lowest purchase amount.
				annualRateText.setText(app.appConfig.getList().get(1).getLowestBuy()+ "元");
			}
			else
			{
				// Fixed texts used when no product list is loaded.
				termText.setText("12个月");
				sinkingView.setTexts("13%", "年化收益率");
				productNameText.setText("悦利宝D");
				annualRateText.setText("10000元");
			}
		
			animateProgress();
		}
	}
	
	@Override
	public void setListeners()
	{
		panicBuyingLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_panic_buying:
			// A null app.appConfig means the products never loaded, so a network hint replaces
			// navigation.
			if(app.appConfig == null)
			{
				Toast.makeText(getActivity(), "请检测网络链接是否可用", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Intent intent = new Intent(getActivity(), InvestmentDetailsPage.class);
			// Labels the launch with this card's tag; the first and third cards pass their own
			// tags.
			intent.putExtra("str", "MyFragment2");
			// Uses the same index 1 as loadData, so the page matches the product on this card.
			intent.putExtra("id",app.appConfig.getList().get(1).getProductId());
			intent.putExtra("CPname", app.appConfig.getList().get(1).getName());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
