/*
 * Shows a security-assurance screen in one of two modes, chosen by the "showisview" intent extra.
 * The value "listview" fills a list with six fixed cards through a SimpleAdapter. Any other value
 * hides the list and shows a scroll area holding three joined string resources. Each mode sets its
 * own banner drawable but the same bar title, and tapping the close area finishes the activity.
 */
package com.jalretor.app.hpjr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全保障页面
 */
public class ShowViewActivity extends BaseActivity
{
	private TextView	contentText;
	private ImageView	bannerImage;
	private RelativeLayout	closeLayout;

	private String		viewType;
	private ListView	listView;

	/** ListView数据源 */
	private List<Map<String, Object>> buildItems()
	{
		// Holds six maps, one per list row, in display order; each uses the keys "tv_1", "tv_1_1",
		// "tv_nr_1" and "im1", which must match the from-array in initData or that view is left
		// unbound.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		Map<String, Object> item = new HashMap<String, Object>();
		item.put("tv_1", "资金");
		item.put("tv_1_1", "第三方托管");
		item.put("tv_nr_1", "和富友(国内主流第三方支付企业)进行资金第三方托管合作，由富友全权托管资金。投资人通过第三方支付投资成功后，资金将直接进入借款人账户，不经过平台，把结算严格隔开，避免平台自建“资金池”情况的产生。");
		// "im1" holds a drawable resource id as an Integer, which SimpleAdapter binds to an
		// ImageView as an image resource.
		item.put("im1", R.drawable.safe_fuyou);
		items.add(item);

		// Each row gets a fresh map; putting into the previous map again would change a row that
		// is already in the list.
		item = new HashMap<String, Object>();
		item.put("tv_1", "“E盾”");
		item.put("tv_1_1", "资金计划");
		item.put("tv_nr_1", "云帆理财为保障平台投资人利益设立的用于逾期债权收购的资金计划。在借款人发生逾期的极端情况下，“E盾”计划的储备资金将被用来收购平台发生逾期或违约的项目资产，保障广大投资人的权益。");
		item.put("im1", R.drawable.safe_edun);
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("tv_1", "银行级");
		item.put("tv_1_1", "风控系统");
		item.put("tv_nr_1", "来自国内知名平台的风控精英团队，采用美国FICO信用评分技术、德国IPC微贷技术与数据分析相结合，深度分析借款个体的综合资信能力和信用状况；接入同盾（反欺诈）欺诈风险识别系统，最大限度的阻止风险客户的导入。");
		item.put("im1", R.drawable.safe_fenkong);
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("tv_1", "技术");
		item.put("tv_1_1", "安全保障");
		item.put("tv_nr_1", "自助研发数据库硬件灾备热切安全部署硬件模块，对系统数据进行全量备份。基于SSL证书（HTTPS）安全传输，保证传输信道安全性，杜绝任何中间人监听行业。");
		item.put("im1", R.drawable.safe_jishu);
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("tv_1", "法律");
		item.put("tv_1_1", "安全保障");
		item.put("tv_nr_1", "在内控、合规方面聘请法律经验丰富、法学理论扎实的人员，参与对外合同的拟定、审核，把控平台运营的法律风险。平台加强与国内知名的金融律师事务所合作，建立长期的战略伙伴关系，为投资者提供优质的法律支持。");
		item.put("im1", R.drawable.safe_law);
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("tv_1", "项目");
		item.put("tv_1_1", "严格审核");
		item.put("tv_nr_1", "通过实地调查、资料审核、背景调查、还款能力测试、过程监督和风控委员会评审6个方面严格审查每个贷款项目。");
		item.put("im1", R.drawable.safe_check);
		items.add(item);

		return items;
	}

	@Override
	public void findViewById()
	{
		listView = (ListView) findViewById(R.id.lv_show_view);
		contentText = (TextView) findViewById(R.id.tv_show_textview);
		closeLayout = (RelativeLayout) findViewById(R.id.rl_shut_down);
		bannerImage = (ImageView) findViewById(R.id.imag_aqbao);
	}

	/**
	 * Covers setBackgroundDrawable and Resources.getDrawable(int), both deprecated platform calls.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initData()
	{
		viewType = getIntent().getStringExtra("showisview");
		// Only the exact string "listview" selects the list mode; every other value takes the text
		// branch.
		if (viewType.equals("listview"))
		{
			listView.setVisibility(View.VISIBLE);
			bannerImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.safe02));
			findViewById(R.id.scroll).setVisibility(View.GONE);
			setBarTitle("安全保障");

			// The from-keys and to-ids are paired by position, so "tv_1" goes to R.id.tv_1 and
			// "im1" goes to R.id.im1; reordering one array without the other swaps the bindings.
			SimpleAdapter simpleAdapter = new SimpleAdapter(this,
					buildItems(), R.layout.lv_show_view_item, new String[]
					{ "tv_1", "tv_1_1", "tv_nr_1", "im1",  }, new int[]
					{ R.id.tv_1, R.id.tv_1_1,  R.id.tv_nr_1, R.id.im1,  });

			listView.setAdapter(simpleAdapter);
		}
		else
		{

			bannerImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.safe03));
			listView.setVisibility(View.GONE);
			setBarTitle("安全保障");
			findViewById(R.id.scroll).setVisibility(View.VISIBLE);
			// The runs of spaces indent each paragraph, and a newline comes before the second and
			// third resource strings.
			contentText
					.setText("            "
							+ getResources().getString(R.string.textview_text1)
							+ "\n           "
							+ getResources().getString(R.string.textview_text2)
							+ "\n           "
							+ getResources().getString(R.string.textview_text3));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_view_layout);
		start();
		getBack();
	}

	@Override
	public void setListener()
	{
		// The close area ends this screen and returns to whatever started it.
		closeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

}
