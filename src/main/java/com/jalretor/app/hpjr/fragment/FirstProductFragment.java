/*
 * Fills a product card from entry 0 of app.appConfig's list, or from fixed fallback texts, and
 * then animates the sinking view up to half full on a background thread. A tap on the buy area
 * opens InvestmentDetailsPage with that entry's id and name. bindViews must fill the view fields
 * before loadData, setListeners or onClick use them.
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

/**
 * First recommended-product card: shows product index 0 of app.appConfig, or fixed
 * fallback text when that is null.
 */
public class FirstProductFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Shows the rate text and the animated fill level; bindViews turns off its own percent
	 * display.
	 */
	private MySinkingView sinkingView; 
	
	private RelativeLayout panicBuyingLayout;
	private TextView productNameText, annualRateText, termText;
	/**
	 * Written only by the animation thread, which resets it to 0 on every run, so each loadData
	 * restarts the fill from empty.
	 */
	private float progress = 0.0F;
	
	/**
	 * Each call starts a new thread that raises the percent from 0 by 0.01 every 40 ms, about 51
	 * steps or roughly two seconds, to a final 0.5.
	 */
	private void animateProgress()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				progress = 0.0F;
				DebugLog.debug("11111111111");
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
						// An interrupt is only printed and does not stop the loop, so the fill
						// still runs to its end.
						e.printStackTrace();
					}
				}
				// Adding 0.01 many times as a float may not land exactly on 0.5, so the final
				// value is set outright.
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
		// With no app, neither the texts nor the animation are set.
		if(app != null)
		{
			if(app.appConfig != null)
			{
				// Needs a list with at least one entry, since index 0 is read directly.
				productNameText.setText(app.appConfig.getList().get(0).getName());
				// The cast drops any fraction, so "12.9" shows as 12 months; a non-numeric limit
				// makes parseFloat throw NumberFormatException.
				termText.setText((int)Float.parseFloat(app.appConfig.getList().get(0).getLimit())+ "个月");
				String rateText = (int)Float.parseFloat(app.appConfig.getList().get(0).getRate())+"%";
				sinkingView.setTexts(rateText, "年化收益率");
				// Despite the field name, this shows the lowest purchase amount with a currency
				// suffix.
				annualRateText.setText(app.appConfig.getList().get(0).getLowestBuy()+ "元");
			}
			else
			{
				// Fixed texts shown when no product list has loaded.
				termText.setText("24个月");
				sinkingView.setTexts("14%", "年化收益率");
				productNameText.setText("悦利宝E");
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
			// Without a product list there is no id to pass, so a network hint is shown and the
			// tap goes no further.
			if(app.appConfig == null)
			{
				Toast.makeText(getActivity(), "请检测网络链接是否可用", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Intent intent = new Intent(getActivity(), InvestmentDetailsPage.class);
			intent.putExtra("str", "MyFragment1");
			// Reads the same index 0 as loadData, so the page opens for the product shown on this
			// card.
			intent.putExtra("id",app.appConfig.getList().get(0).getProductId());
			intent.putExtra("CPname", app.appConfig.getList().get(0).getName());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
