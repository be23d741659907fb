/*
 * Third product card: reads entry 2 of app.appConfig's list into its texts, or shows fixed
 * fallback texts, and then fills the sinking view to half on a background thread. A tap on the buy
 * area opens InvestmentDetailsPage for that same entry. bindViews must fill the fields before
 * loadData, setListeners or onClick use them.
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
import com.jalretor.app.hpjr.widget.MySinkingView;

public class ThirdProductFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Shows the rate text and the fill; bindViews hides its own percent display.
	 */
	private MySinkingView sinkingView; 
	
	private RelativeLayout panicBuyingLayout;
	private TextView productNameText, annualRateText, termText;
	/**
	 * The animation thread resets it to 0 on each run, so each loadData restarts the fill from
	 * empty.
	 */
	private float progress = 0.0F;
	
	/**
	 * Starts a new thread on each call that adds 0.01 to the percent every 40 ms, about 51 steps
	 * or about two seconds, up to 0.5.
	 */
	private void animateProgress()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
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
						// Interruption is printed and ignored, so the loop runs on.
						e.printStackTrace();
					}
				}
				// Float drift from adding 0.01 can leave the last loop value short of 0.5, so the
				// end value is forced.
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
		// A null app leaves the texts unset and skips the animation.
		if(app != null)
		{
			if(app.appConfig != null)
			{
				// Requires at least three list entries, since index 2 is read directly.
				productNameText.setText(app.appConfig.getList().get(2).getName());
				// The cast cuts off the fraction, so "3.9" shows as 3 months; non-numeric text
				// makes parseFloat throw NumberFormatException.
				termText.setText((int)Float.parseFloat(app.appConfig.getList().get(2).getLimit())+ "个月");
				String rateText = (int)Float.parseFloat(app.appConfig.getList().get(2).getRate())+"%";
				sinkingView.setTexts(rateText, "年化收益率");
				// Despite the field name, this shows the lowest purchase amount.
				annualRateText.setText(app.appConfig.getList().get(2).getLowestBuy()+ "元");
			}
			else
			{
				// Fixed texts used when no product list has loaded.
				termText.setText("12个月");
				sinkingView.setTexts("11%", "年化收益率");
				productNameText.setText("月息宝");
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
			// A null app.appConfig means nothing has loaded, so a toast is shown instead of the
			// details page.
			if(app.appConfig == null)
			{
				Toast.makeText(getActivity(), "请检测网络链接是否可用", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Intent intent = new Intent(getActivity(), InvestmentDetailsPage.class);
			// Tags the launch with this card's label, distinct from the other two cards.
			intent.putExtra("str", "MyFragment3");
			// Uses the same index 2 as loadData, so the details match the product on this card.
			intent.putExtra("id",app.appConfig.getList().get(2).getProductId());
			intent.putExtra("CPname", app.appConfig.getList().get(2).getName());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
