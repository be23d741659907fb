/*
 * Shows a frequently-asked-questions screen split into four category rows above one ListView.
 * Clicking a row builds a fresh list of ProblemItem entries for that category and gives it to a
 * new ProblemAdapter. The clicked row is then marked by resetting every row's style and
 * highlighting that row. Each list entry is collapsed by default. Tapping an entry flips its
 * expanded flag, shows or hides its answer, and animates its arrow. The expanded flags live only
 * in the ProblemItem objects of the current list, so switching categories or clicking the same row
 * again collapses everything.
 */
package com.jalretor.app.hpjr.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 */
public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {

/**
 * Replaced by a new instance on every category change; it holds the only reference to the current
 * list's ProblemItem objects and their expanded state.
 */
private ProblemAdapter<ProblemItem> adapter = null;
	private ListView listView;
	// 常见问题的四个板块
	private LinearLayout line1Layout;
	private LinearLayout line2Layout;
	private LinearLayout line3Layout;
	private LinearLayout line4Layout;



	

	/**
	 * 重置指定行的样式
	 * 
	 * @param lineLayout   需要重置样式的那一行布局
	 */
	private void resetLineStyle(LinearLayout lineLayout) {
		// The casts throw ClassCastException if the row's first two children are not TextViews,
		// and getChildAt returns null if the row has fewer children.
		TextView lineText = (TextView) lineLayout.getChildAt(0);
		TextView lineInfo = (TextView) lineLayout.getChildAt(1);
		// 重置字体颜色
		lineText.setTextColor(Color.parseColor("#666666"));
		// 隐藏第二个文本
		lineInfo.setVisibility(View.GONE);
	}

	// 设置每一个条栏的文字
	private void setLineTitle(LinearLayout lineLayout, String txt) {
		// Only child 0 is touched, so a row needs just its title TextView for this call.
		TextView lineText = (TextView) lineLayout.getChildAt(0);
		lineText.setText(txt);
	}


	/**
	 * 高亮选中行的样式设计，当其被选中时，将文字颜色设为高亮色。
	 * 
	 * @param lineLayout   需要高亮的那一行布局
	 */
	private void highlightLine(LinearLayout lineLayout) {
		// Only the title colour changes here; the second TextView's visibility is left as it was.
		TextView lineText = (TextView) lineLayout.getChildAt(0);
		TextView lineInfo = (TextView) lineLayout.getChildAt(1);
		// 设置颜色
		lineText.setTextColor(getResources().getColor(R.color.main_color_red));
	}

	

	/**
	 * 用第一组问题生成当前页面的数据
	 */
	private void initAdapter() {
		
		// The initial list uses the same data as the first row so it matches the highlight
		// initData sets on line1Layout.
		adapter = new ProblemAdapter<ProblemItem>(this, getRegisterProblems());
		listView.setAdapter(adapter);
	}

	/**
	 * Clearing all four rows before highlighting one keeps at most one row in the highlight colour
	 * after each click.
	 */
	private void resetAllLines() {
		resetLineStyle(line1Layout);
		resetLineStyle(line2Layout);
		resetLineStyle(line3Layout);
		resetLineStyle(line4Layout);
	}

	/**
	 * line1 显示的内容
	 */
	private  List<ProblemItem> getRegisterProblems() {
		// A new list of new items is built on every call, each with expanded false, so reopening
		// this category always starts fully collapsed.
		List<ProblemItem> problems = new ArrayList<ProblemItem>();
		
		ProblemItem problemItem1 = new ProblemItem();
		problemItem1.title = "1.如何在APP上进行注册？";
		problemItem1.content = "下载“瑞玉财富”APP后，点击“注册”，然后按照注册指引流程完成实名认证后，即可成为瑞玉财富会员。";
		problems.add(problemItem1);
		
		ProblemItem problemItem2 = new ProblemItem();
		problemItem2.title = "2.为什么要进行实名认证？";
		problemItem2.content = "实名认证的目的是为了确认投资人的身份以及保证投资借款合同的有效性与合法性。同时富友第三方托管也会通过实名认证验证您设置的提现银行账户是否属于您本人。为了确保您的资金安全，瑞玉财富对于所有用户资料将严格保密。";
		problems.add(problemItem2);
		
		ProblemItem problemItem3 = new ProblemItem();
		problemItem3.title = "3.如何进行实名认证？";
		problemItem3.content = "登录后，点击“我的”-“个人中心”-“实名认证”直接实名即可。";
		problems.add(problemItem3);
		
		ProblemItem problemItem4 = new ProblemItem();
		problemItem4.title = "4.我实名认证成功后，是否可以更改证件号码？";
		problemItem4.content = "不可以，证件号码是唯一绑定的，会记录在合同中，无法更改。";
		problems.add(problemItem4);
		
		ProblemItem problemItem5 = new ProblemItem();
		problemItem5.title = "5.如何修改网站登录密码和提现密码？";
		problemItem5.content = "登录后，点击“我的”-“个人中心”-“密码修改”，直接修改密码即可。";
		problems.add(problemItem5);
		
		ProblemItem problemItem6 = new ProblemItem();
		problemItem6.title = "6.为什么要进行手机注册及邮箱认证？";
		problemItem6.content = "通过手机注册和邮箱认证后，用户可以提高账户的安全级别，后期及时得到在瑞玉财富进行操作和资金变化的信息，随时掌控账户动态。";
		problems.add(problemItem6);
		
		ProblemItem problemItem7 = new ProblemItem();
		problemItem7.title = "7.未满18周岁能开户吗？";
		problemItem7.content = "不可以，开户必须年满十八周岁才可以进行开户。";
		problems.add(problemItem7);
		
		ProblemItem problemItem8 = new ProblemItem();
		problemItem8.title = "8.已在富友平台开户过，再注册你们平台还要重新开户吗？";
		problemItem8.content = "是的，您注册我们平台实名验证时，需要在我们平台重新申请开通富友的。";
		problems.add(problemItem8);
		
		return problems;
	}

	/**
	 * line2 显示内容
	 */
	private  List<ProblemItem> getRechargeProblems() {
		// Builds ten items, numbered in their titles, in display order; as with the other
		// builders, the ListView shows them in the order they are added.
		List<ProblemItem> problems = new ArrayList<ProblemItem>();
		
		ProblemItem problemItem1 = new ProblemItem();
		problemItem1.title = "1.充值介绍？";
		problemItem1.content = "用户可以通过与第三方支付平台以给账户充值，成功后可以用账户的余额进行理财，需要先开通网上银行功能。";
		problems.add(problemItem1);
		
		ProblemItem problemItem2 = new ProblemItem();
		problemItem2.title = "2.如何充值？";
		problemItem2.content = "1.登录瑞玉财富，点击 “我的”-“充值”，输入充值金额，点击“立即充值”； \n2.跳转第三方支付页面，按照页面的提示选择所对应银行，按照提示即可完成充值。";
		problems.add(problemItem2);
		
		ProblemItem problemItem3 = new ProblemItem();
		problemItem3.title = "3.绑定银行卡可以修改吗？用户可以绑定多张银行卡吗？";
		problemItem3.content = "如需修改，请登录富友账户系统进行修改。只可以绑定一张银行卡。";
		problems.add(problemItem3);
		
		ProblemItem problemItem4 = new ProblemItem();
		problemItem4.title = "4.充值收费吗？";
		problemItem4.content = "充值不收取任何手续费用。";
		problems.add(problemItem4);
		
		ProblemItem problemItem5 = new ProblemItem();
		problemItem5.title = "5.如何提现？";
		problemItem5.content = "登录瑞玉财富，点击 “我的”-“提现”，输入提现金额 ，点击“立即提取”即可进行提现。";
		problems.add(problemItem5);
		
		ProblemItem problemItem6 = new ProblemItem();
		problemItem6.title = "6.如果所填写的银行卡信息不正确，能否提现成功？";
		problemItem6.content = "1.如果您填写的银行卡号有误或该银行卡开户名不是您实名认证的姓名，不会提现成功； \n2.如果您填写的银行、开户行、开户行所在地信息不正确，则该笔提现在提交到银行做处理时，有可能由于信息校验不正确而提现失败。";
		problems.add(problemItem6);
		
		ProblemItem problemItem7 = new ProblemItem();
		problemItem7.title = "7.提现多久到账 ？";
		problemItem7.content = "T+1(一个工作日)\n\u00a0注：资金具体到账时间视第三方支付平台和银行的实际工作情况而定。";
		problems.add(problemItem7);
		
		ProblemItem problemItem8 = new ProblemItem();
		problemItem8.title = "8.为什么会提现失败？";
		problemItem8.content = "造成您提现失败的原因可能有以下几种： \n1.银行账号/户名错误，或是账号和户名不符； \n2.银行账户冻结或正在办理挂失； \n3.省份、城市、开户行等银行信息错误； \n4.使用信用卡提现。 \n如果遇到以上情况，我们会在收到支付机构转账失败的通知后解除您的资金冻结（手续费不退还），请您不必担心资金安全。";
		problems.add(problemItem8);
		
		ProblemItem problemItem9 = new ProblemItem();
		problemItem9.title = "9.提现收费吗？";
		problemItem9.content = "1.每笔提现交易金额大于等于100元，由平台支付手续费；\n2.每笔提现交易金额小于100元，在提现金额中扣除2元/笔的提现手续费；\n3.提现手续费均由第三方支付公司收取；";
		problems.add(problemItem9);
		
		ProblemItem problemItem10 = new ProblemItem();
		problemItem10.title = "10.个人用户开户支持/提现支持的银行有哪些？";
		problemItem10.content = "中国工商银行、中国农业银行、中国交通银行、中国银行、中国建设银行、中信实业银行、中国光大银行、华夏银行、中国民生银行、广东发展银行、平安银行、招商银行、兴业银行、上海浦东发展银行、国家邮政局邮政储汇局。";
		problems.add(problemItem10);
		
		
		return problems;
	}

	/**
	 * line3 显示内容
	 */
	private  List<ProblemItem> getInvestProblems() {
		// Eleven items; the list order is the order the ListView shows them.
		List<ProblemItem> problems = new ArrayList<ProblemItem>();
		
		ProblemItem problemItem1 = new ProblemItem();
		problemItem1.title = "1.请问我如何进行投资？";
		problemItem1.content = "登录后点击“出借”，有“理财服务”和“优选服务”，根据项目的不同，选择所要投资的项目，点击“立投”-“立即购买”输入投资金额，即可进行投资。";
		problems.add(problemItem1);
		
		ProblemItem problemItem2 = new ProblemItem();
		problemItem2.title = "2.如何获得投资收益？";
		problemItem2.content = "投资到期时，本金和利息收入将会自动记入投资者的账户，可以随时再投资或者提现。";
		problems.add(problemItem2);
		
		ProblemItem problemItem3 = new ProblemItem();
		problemItem3.title = "3.收到还款以后，可以马上再投资吗？";
		problemItem3.content = "可以，而且我们建议投资人在收到还款后及时地进行再次投资，确保收益的最大化。";
		problems.add(problemItem3);
		
		ProblemItem problemItem4 = new ProblemItem();
		problemItem4.title = "4.你们的还款方式是哪种？";
		problemItem4.content = "优选服务是按照等额本息的还款方式，理财项目悦利宝（A/B/C/D）是按照到期还本付息的还款方式,月息宝是按月付息，到期还本的还款方式。";
		problems.add(problemItem4);
		
		ProblemItem problemItem5 = new ProblemItem();
		problemItem5.title = "5.是否可以取消某笔投资？";
		problemItem5.content = "投资理财服务，在没有匹配时，可以取消；匹配成功后，是不能取消的；投资优选服务不能取消投资。";
		problems.add(problemItem5);
		
		ProblemItem problemItem6 = new ProblemItem();
		problemItem6.title = "6.投资、充值金额有限制吗？";
		problemItem6.content = "目前最低起投金额是100元，充值金额最低也是100元起。";
		problems.add(problemItem6);
		
		ProblemItem problemItem7 = new ProblemItem();
		problemItem7.title = "7.利息从何时起开始计算？何时取得本息？";
		problemItem7.content = "对于“优选服务”，满标后，最晚T+1天，开始计算利息；在投资期限内，每个月都有等额的本息返还到账户中。\n对于“理财服务”，资金被匹配出去后，最晚T+1天，开始计算利息。投资期限到期后，本息一起返还到账户中。\n对于“月息宝”，资金被匹配出去后，最晚T+1天，开始计算利息；在投资期限内，每月还息，到期还本到账户中。";
		problems.add(problemItem7);
		
		ProblemItem problemItem8 = new ProblemItem();
		problemItem8.title = "8.投资项目没有到期，请问能进行提前赎回，取回投资金额吗？";
		problemItem8.content = "提前赎回可以致电400客服热线咨询赎回规则及申请提前赎回，平台收取一定手续费。";
		problems.add(problemItem8);
		
		ProblemItem problemItem9 = new ProblemItem();
		problemItem9.title = "9.瑞玉财富有哪些理财产品？";
		problemItem9.content = "出借服务\n月息宝 12月期 预期年化收益率：11.0 %\n悦利宝E 24月期 预期年化收益率：14.0 %\n悦利宝D 12月期 预期年化收益率：13.0 %\n悦利宝C 9月期 预期年化收益率：10.0 %\n悦利宝B 6月期 预期年化收益率：9.0 %\n悦利宝A 3月期 预期年化收益率：8.0 %\n优选服务";
		problems.add(problemItem9);
		
		ProblemItem problemItem10 = new ProblemItem();
		problemItem10.title = "10.投资后我怎么能看到我投资的具体项目？";
		problemItem10.content = "登录后点击“我的”-“我的投资”，进行查看即可。";
		problems.add(problemItem10);
		
		ProblemItem problemItem11 = new ProblemItem();
		problemItem11.title = "11.投资之后我怎么能查看到电子合同？";
		problemItem11.content = "点击“我的”—“我的投资”—“借款合同”，进行查看即可。";
		problems.add(problemItem11);
		
		
		return problems;
	}

	/**
	 * line4 显示内容
	 */
	private  List<ProblemItem> getSafetyProblems() {
		// Eleven items; like the other builders, this allocates new objects on each click instead
		// of caching them.
		List<ProblemItem> problems = new ArrayList<ProblemItem>();
		
		ProblemItem problemItem1 = new ProblemItem();
		problemItem1.title = "1.瑞玉财富提供居间撮合服务的合法性？";
		problemItem1.content = "《合同法》第23章专门对“居间合同”作出规定，其第424条明确定义为：“居间合同是居间人向委托人报告订立合同的机会或者提供订立合同的媒介服务，委托人支付报酬的合同”。瑞玉财富是合法设立的居间服务机构，致力于为民间借贷业务提供优质高效的撮合服务，以促成借贷双方形成借贷关系，然后收取相关报酬。此种居间服务有着明确的法律依据。";
		problems.add(problemItem1);
		
		ProblemItem problemItem2 = new ProblemItem();
		problemItem2.title = "2.电子合同受法律保护吗？";
		problemItem2.content = "通过网站审核的借款方向投资方借贷，双方通过平台的电子借贷协议，明确双方的债务与债权关系。依据中华人民共和国合同法第十一条规定：“书面形式是指合同书、信件和数据电文（包括电报、电传、传真、电子数据交换和电子邮件)等可以有形地表现所载内容的形式”，网站上电子合同与传统合同具有同等的法律效力，网站服务仅向符合中华人民共和国有关法律法规及本公司相关规定的合格投资者和借款人提供。";
		problems.add(problemItem2);
		
		ProblemItem problemItem3 = new ProblemItem();
		problemItem3.title = "3.电子借条是否有法律效力？";
		problemItem3.content = "根据《电子签名法》的规定，民事活动中的合同或者其他文件、单证等文书，当事人可以约定使用电子签名、数据电文，不能因为合同采用电子签名、数据电文就否定其法律效力。同时，《电子签名法》中还规定，可靠的电子签名与手写签名或者盖章具有同等的法律效力。明确肯定了符合条件的电子签名与手写签名或盖章具有同等的效力。";
		problems.add(problemItem3);
		
		ProblemItem problemItem4 = new ProblemItem();
		problemItem4.title = "4.投资者及借款者双方民间借贷关系是否合法？";
		problemItem4.content = "根据《合同法》第196条规定：“借款合同是借款人向贷款人借款，到期返还借款并支付利息的合同”，《合同法》允许自然人等普通民事主体之间发生借贷关系，并允许出借方到期可以收回本金和符合法律规定的利息。";
		problems.add(problemItem4);
		
		ProblemItem problemItem5 = new ProblemItem();
		problemItem5.title = "5.投资人通过瑞玉财富获得的出借理财收益的合法性？";
		problemItem5.content = "新司法解释民间借贷的利率的规定：借贷双方约定的利率未超过年利率24%，出借人请求借款人按照约定的利率支付利息的，人民法院应予支持。借贷双方约定的利率超过年利率36%，超过部分的利息约定无效。超过了24%未超过36%的，借贷双方可以自主约定。借款人在瑞玉财富的借款成本未超过规定利息，为合法利息收益，受到法律保护。";
		problems.add(problemItem5);
		
		ProblemItem problemItem6 = new ProblemItem();
		problemItem6.title = "6.如何保证我的资金安全？";
		problemItem6.content = "瑞玉财富不直接经手客户资金，选择和富友（国内最早的第三方支付企业，国内主流第三方支付企业）进行资金第三方托管合作，由富友全权托管资金，投资人通过第三方支付投资成功后，资金将直接进入借款人账户，资金不过平台的手，把结算严格隔开，避免平台自建“资金池”情况的产生。";
		problems.add(problemItem6);
		
		ProblemItem problemItem7 = new ProblemItem();
		problemItem7.title = "7.什么是“E盾”计划资金？";
		problemItem7.content = "瑞玉财富为保障平台投资人利益设立的用于逾期债权收购的资金计划。在借款人发生逾期的极端情况下，“E盾”计划的储备资金将被用来收购平台发生逾期或违约的项目资产，保障广大投资人的权益。为保证履约能力，瑞玉财富将公开披露并公示该项资金的金额。";
		problems.add(problemItem7);
		
		ProblemItem problemItem8 = new ProblemItem();
		problemItem8.title = "8.如何保护投资人信息安全性？";
		problemItem8.content = "128位SGC加密保护数据传输安全，切实保证客户的个人信息和资金交易安全。自助研发数据库硬件灾备热切安全部署硬件模块，对系统数据进行全量备份。多级别灾备方案，同城异地两机房定时数据同步备份；同机房多服务实时热备份；同服务内磁盘阵列冗余备份。保证系统数据在极端情况下也能还原所有数据，数据永不丢失。\n基于SSL证书（HTTPS）安全传输，保证传输信道安全性，杜绝任何中间人监听行业。安全云盾后台登陆，数据库安全防篡改，银行级前置机、后置机三级安全部署配置，全部署配置，全面保障平台365*24不间断运转。使用CDN内容分发技术，利用全国多达300多个节点分流流量，防范黑客DDOS攻击。即使遇到流量高达10GB/秒的DDOS攻击，也能保证服务器数据安全。再配合完善的且有法律效力的公司内控管理制度，相信能够保证投资人的信息安全。";
		problems.add(problemItem8);
		
		ProblemItem problemItem9 = new ProblemItem();
		problemItem9.title = "9.严格的贷前审核";
		problemItem9.content ="严格筛选优质客户\n平台运用专业的风控技术和先进的数据分析工具对客户群体进行划分，筛选出合格借款人，对借款人提交的相关资料真实性、合法性进行严格调查，并对借款人信用状况进行全面、系统的评估，从而形成真实、完整、准确的调查结论。";
		problems.add(problemItem9);
		
		ProblemItem problemItem10 = new ProblemItem();
		problemItem10.title = "10.银行级的风控系统";
		problemItem10.content =  "来自国内知名平台的风控精英团队，采用美国FICO信用评分技术、德国IPC微贷技术与数据分析相结合，深度分析借款个体的综合资信能力和信用状况；接入同盾（反欺诈）欺诈风险识别系统，最大限度的阻止风险客户的导入。平台将从多维度、多频度、设备网络环境、用户行为分析、全局联防联控信息等方面，识别借款个体的信用风险，多途径交叉验证每一笔项目，平台的任何项目，都将经过最严格的审核。";
		problems.add(problemItem10);
		
		ProblemItem problemItem11 = new ProblemItem();
		problemItem11.title = "11.完善的贷后管理";
		problemItem11.content =  "专业的贷后项目管理团队对各项目运营状况进行长期的跟踪、复核与监督，完整保存底稿、交易资料、针对逾期及违约的项目进行有效的催收管理工作，并对相关资产运作情况等信息进行充分的披露。";
		problems.add(problemItem11);
		
		return problems;
	}

	/**
	 * 选择某一行输入进行展示
	 */
	public void showProblems(LinearLayout lineLayout, int lineId, List<ProblemItem> problems) {
		// 更新数据
		adapter = new ProblemAdapter<ProblemItem>(this, problems);
		// Swapping in a new adapter drops the previous one together with its expanded flags, so no
		// entry stays open across category changes.
		listView.setAdapter(adapter);

		// 重置所有行的样式
		resetAllLines();
		// 高亮选中的行
		highlightLine(lineLayout);
	}

	@Override
	public void findViewById() {
		// initData and setListener dereference these fields, so this lookup must run before either
		// of them, or they hit a null row.
		listView = (ListView)findViewById(R.id.lv_common);
		line1Layout = (LinearLayout) findViewById(R.id.ll_item_inves_line1_common);
		line2Layout = (LinearLayout) findViewById(R.id.ll_item_inves_line2_common);
		line3Layout = (LinearLayout) findViewById(R.id.ll_item_inves_line3_common);
		line4Layout = (LinearLayout) findViewById(R.id.ll_item_inves_line4_common);

		
	}

	@Override
	public void initData() {
		// Row titles are set in code rather than read from the layout.
		setLineTitle(line1Layout, "注册认证");
		setLineTitle(line2Layout, "充值提现");
		setLineTitle(line3Layout, "赎回");
		setLineTitle(line4Layout, "安全保障");
		
		// Only line1Layout is highlighted here and the other rows are not reset, so at start they
		// keep whatever style the layout gives them.
		highlightLine(line1Layout);
		initAdapter();

	}

	@Override
	public void onClick(View v) {
		
		// Each case passes the row whose id matched, so the highlighted row and the loaded list
		// always belong together; any other view id is ignored.
		switch (v.getId()) {
		case R.id.ll_item_inves_line1_common:
			// Clicking the row that is already selected still rebuilds its list, which collapses
			// every open entry.
			showProblems(line1Layout, 1, getRegisterProblems());
			break;
		case R.id.ll_item_inves_line2_common:
			showProblems(line2Layout, 2, getRechargeProblems());
			break;
		case R.id.ll_item_inves_line3_common:
			showProblems(line3Layout, 3, getInvestProblems());
			break;
		case R.id.ll_item_inves_line4_common:
			showProblems(line4Layout, 4, getSafetyProblems());
			break;

			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before start(), because the row and list lookups need the
		// inflated layout.
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.common_problem_layout);
		 start();
		 getBack();
		 setBarTitle("常见问题");
	}


	@Override
	public void setListener() {
		// All four rows share this activity as listener, and onClick tells them apart by view id.
		line1Layout.setOnClickListener(this);
		line2Layout.setOnClickListener(this);
		line3Layout.setOnClickListener(this);
		line4Layout.setOnClickListener(this);
		
	}
	
	/**
	 * Holds one question and answer plus the open/closed flag that bindView reads; the flag
	 * survives view recycling because it is stored on the data rather than on the row view.
	 */
	private class ProblemItem {
		String title;
		String content;
		boolean expanded;

		public ProblemItem() {
			// New items always start collapsed, which is why a freshly built category list shows
			// only titles.
			expanded = false;
		}

		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}

		public boolean isExpanded() {
			return expanded;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}
	}

	/**
	 * Binds ProblemItem data into rows of R.layout.lv_common_item and turns each row's container
	 * into an expand/collapse toggle.
	 */
	class ProblemAdapter<T>extends AbstractListAdapter<T> {

		private boolean pending = false;
		private int position = 0;


		public ProblemAdapter(Context context, List<T> dataSource) {
			super(context, dataSource);
		}

		@Override
		public int getLayoutId() {
			// This layout must contain rl_common, imge_common, tv_common_text_1 and
			// tv_common_text_2, since bindView looks up all four.
			return R.layout.lv_common_item;
		}

		@Override
		public void bindView(View view, int position) {
			// The cast assumes the adapter was built with a list of ProblemItem, whatever T is
			// declared as.
			final ProblemItem item = (ProblemItem) getItem(position);


			// The click target is this container, not the whole row, so taps outside it do not
			// toggle the entry.
			final LinearLayout container = findChildView(view, R.id.rl_common);
			final ImageView arrow = findChildView(view, R.id.imge_common);

			// set title
			final TextView title = findChildView(view, R.id.tv_common_text_1);
			title.setText(item.getTitle());

			// set content
			final TextView content = findChildView(view, R.id.tv_common_text_2);
			content.setText(item.getContent());

			// Visibility and rotation are set on every bind because row views are recycled, and
			// they would otherwise keep the state of the item shown in them before.
			if (item.isExpanded()) {
				content.setVisibility(View.VISIBLE);
			} else {
				content.setVisibility(View.GONE);
			}
			// The arrow is set straight to 180 for open and 0 for closed, with no animation,
			// whenever a row is bound.
			arrow.setRotation(item.isExpanded() ? 180 : 0);

			// 点击条目展开或收起内容，并旋转箭头
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is flipped first so the branch below acts on the new state, for
					// example false becomes true, giving the VISIBLE branch and the 0→180
					// animation.
					item.setExpanded(!item.isExpanded());

					if (item.isExpanded()) {
						content.setVisibility(View.VISIBLE);
						// The animation runs for 500 ms from 0 to 180 degrees on the arrow's
						// rotation property.
						ObjectAnimator.ofFloat(arrow, "rotation", 0, 180).setDuration(500).start();
					} else {
						content.setVisibility(View.GONE);
						// Rotating from 180 to 360 keeps the arrow turning the same way, and 360
						// looks the same as the 0 that bindView uses for a closed item.
						ObjectAnimator.ofFloat(arrow, "rotation", 180, 360).setDuration(500).start();
					}
					// This asks the ListView to rebind its visible rows, and bindView then sets
					// visibility and rotation straight from each item's flag.
					ProblemAdapter.this.notifyDataSetChanged();
				}
			});
		}
	}
}
