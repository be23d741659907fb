/*
 * Shows one category of the user's coupons, picked by the intent's title and couponType extras, in
 * a list with three tabs labelled usable, used and expired. Each resume and each tab tap shows a
 * loading overlay and posts the user id, the coupon type and a tab code of "1", "2" or "3" through
 * the shared request sender, with this activity as the listener. A successful JSON response is
 * parsed into a CouponDetailList and given to the inner CouponAdapter. That adapter picks a
 * red-envelope or interest-coupon row layout by the title, and colours each row by the selected
 * tab. The tab index and its request code are activity fields, so on the same instance they
 * persist across onResume calls.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.CouponDetail;
import com.jalretor.app.hpjr.model.CouponDetailList;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.RotateLoading;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 我的优惠券详情
 */
public class OfferDetailsPage extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener {

    /**
     * Tapping this link opens the explanation screen, whose text is chosen in onClick by the page
     * title.
     */
    private TextView tv_red_instructions_for_use;
    private ListView lv_my_offer;
    /**
     * Holds the most recently parsed response and is replaced on each successful request.
     */
    private CouponDetailList entity;
    /**
     * Each of the three tab containers must hold the label TextView at child 0 and the underline
     * TextView at child 1, because the style helpers cast those children directly.
     */
    private LinearLayout ll_offer_details_page1;
    private LinearLayout ll_offer_details_page2;
    private LinearLayout ll_offer_details_page3;
    /**
     * Rebuilt on every successful response rather than updated in place.
     */
    private CouponAdapter<CouponDetail> couponAdapter;
    /**
     * Read from the intent on each resume. Its exact text picks the explanation message and the
     * row layout.
     */
    private String title;
    private String couponType;
    /**
     * Shown when a request starts and hidden by onSuccess or onError, together with the spinner
     * below.
     */
    private RelativeLayout rl_progressbar_offer;
    private RotateLoading rotateLoading_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_details_page_layout);
        start();
        getBack();
    }

    @Override
    public void findViewById() {
        // These ids are also the cases in onClick's switch, so renaming one means updating both
        // places.
        tv_red_instructions_for_use = (TextView) findViewById(R.id.tv_red_instructions_for_use_s);
        lv_my_offer = (ListView) findViewById(R.id.lv_offer);
        ll_offer_details_page1 = (LinearLayout) findViewById(R.id.ll_offer_details_page1);
        ll_offer_details_page2 = (LinearLayout) findViewById(R.id.ll_offer_details_page2);
        ll_offer_details_page3 = (LinearLayout) findViewById(R.id.ll_offer_details_page3);
        rl_progressbar_offer = (RelativeLayout) findViewById(R.id.rl_progressbar_offer);
        rotateLoading_item = (RotateLoading) findViewById(R.id.offer_item);
    }

    /**
     * Nothing is loaded here. Loading happens in onResume, so the list is fetched again each time
     * the screen comes back.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay goes up before the request is sent, and only the response callbacks take it
        // down.
        rl_progressbar_offer.setVisibility(View.VISIBLE);
        rotateLoading_item.start();
        // The extras are read again on every resume, so title and couponType always match the
        // intent that opened this screen.
        Intent intent = getIntent();
        // 标题
        title = intent.getStringExtra("my_coupon_title");
        // 优惠券类型
        couponType = intent.getStringExtra("couponType");
        // 设置页面抬头
        this.setBarTitle(title);
        // 设置Tag
        this.setTagTextView(ll_offer_details_page1, "可使用");
        this.setTagTextView(ll_offer_details_page2, "已使用");
        this.setTagTextView(ll_offer_details_page3, "已过期");
        // All tabs are reset to grey first, so only the selected tab ends up red. For example,
        // with selectedTab 1 only the second tab is recoloured.
        clearBottomStyle();
        // the tab chosen before leaving the screen, whose coupons are asked for below
        setSelectBottomStyle(selectedTab == 0 ? ll_offer_details_page1 : selectedTab == 1 ? ll_offer_details_page2 : ll_offer_details_page3);
        // 请求网络获取数据
        requestCoupon(couponType, type);
    }

    /**
     * @function 清除底部Tag样式
     */
    private void clearBottomStyle() {
        this.setTagTextViewStyle(ll_offer_details_page1);
        this.setTagTextViewStyle(ll_offer_details_page2);
        this.setTagTextViewStyle(ll_offer_details_page3);
    }

    /**
     * @function 重置底部Tag样式
     */
    private void setTagTextViewStyle(LinearLayout linearlayout) {
        // The casts fail unless both children are TextViews. The label turns grey and the
        // underline is hidden.
        TextView tagTextView = (TextView) linearlayout.getChildAt(0);
        TextView underlineView = (TextView) linearlayout.getChildAt(1);

        tagTextView.setTextColor(Color.parseColor("#666666"));
        underlineView.setVisibility(View.GONE);
    }

    /**
     * @function 设置底部Tag文字
     */
    private void setTagTextView(LinearLayout linearlayout, String tag) {
        TextView tagTextView = (TextView) linearlayout.getChildAt(0);
        tagTextView.setText(tag);
    }

    /**
     * @function 为选中模块添加样式
     */
    private void setSelectBottomStyle(LinearLayout linearlayout) {
        TextView tagTextView = (TextView) linearlayout.getChildAt(0);
        TextView underlineView = (TextView) linearlayout.getChildAt(1);

        // The red comes from a colour resource, while the unselected grey is a literal parsed in
        // setTagTextViewStyle.
        tagTextView.setTextColor(getResources().getColor(R.color.main_color_red));
    }

    /**
     * @function 加息券字体颜色样式
     */
    private void textColorStyle(TextView tv_scope, int scope, TextView tv_effective_time,
                                int effective_time, TextView tv_conditions_of_use,
                                int conditions_of_use, TextView tv_red_envelope_amount,
                                int red_envelope_amount, int scope_off, int effective_time_off,
                                TextView tv_red_envelope_amount_white, int red_envelope_amount_white,
                                TextView tv_effective_ti, int effective_ti,
                                TextView tv_scope_text, int scope_text,
                                TextView tv_conditions, int conditions, RelativeLayout contentLayout,
                                int contentBackground, RelativeLayout amountLayout, int amountBackground) {
        // scope_off 与 effective_time_off 未被使用
        tv_scope.setTextColor(getResources().getColor(scope));
        // Every colour argument is a colour resource id resolved through getResources, not an ARGB
        // value, so passing a raw colour would fail the lookup.
        tv_effective_time.setTextColor(getResources().getColor(effective_time));
        tv_conditions_of_use.setTextColor(getResources().getColor(conditions_of_use));
        tv_red_envelope_amount.setTextColor(getResources().getColor(red_envelope_amount));
        tv_red_envelope_amount_white.setTextColor(getResources().getColor(red_envelope_amount_white));
        tv_effective_ti.setTextColor(getResources().getColor(effective_ti));
        tv_scope_text.setTextColor(getResources().getColor(scope_text));
        tv_conditions.setTextColor(getResources().getColor(conditions));
        // The background arguments are drawable resource ids, and each replaces the whole
        // background of its layout.
        contentLayout.setBackgroundDrawable(getResources().getDrawable(contentBackground));
        amountLayout.setBackgroundDrawable(getResources().getDrawable(amountBackground));
    }

    /**
     * @function 红包字体颜色样式
     */
    private void textColorStyle(TextView tv_effective_ti, int effective_ti,
                                TextView tv_scope_text, int scope_text,
                                TextView tv_conditions, int conditions,
                                TextView tv_effective_time, int effective_time,
                                TextView tv_name_offer, int name_offer,
                                TextView tv_scope, int scope,
                                TextView tv_conditions_of_use, int conditions_of_use,
                                TextView tv_red_envelope_amount, int red_envelope_amount,
                                int amount_off, RelativeLayout contentLayout, int contentBackground,
                                RelativeLayout amountLayout, int amountBackground) {
        // amount_off 未被使用
        tv_effective_ti.setTextColor(getResources().getColor(effective_ti));
        // This overload takes 21 parameters and the interest-coupon one takes 22, so the compiler
        // chooses between them by count and types. Getting the order wrong silently colours the
        // wrong view.
        tv_scope_text.setTextColor(getResources().getColor(scope_text));
        tv_conditions.setTextColor(getResources().getColor(conditions));
        tv_effective_time.setTextColor(getResources().getColor(effective_time));
        tv_name_offer.setTextColor(getResources().getColor(name_offer));
        tv_scope.setTextColor(getResources().getColor(scope));
        tv_conditions_of_use.setTextColor(getResources().getColor(conditions_of_use));
        tv_red_envelope_amount.setTextColor(getResources().getColor(red_envelope_amount));
        contentLayout.setBackgroundDrawable(getResources().getDrawable(contentBackground));
        amountLayout.setBackgroundDrawable(getResources().getDrawable(amountBackground));
    }

    /**
     * @function 请求优惠券信息
     */
    private void requestCoupon(String couponType, String type) {
        RequestParams params = new RequestParams();
        // The user id comes from the application's account object, so a logged-in account must be
        // present before any request.
        params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
        params.addBodyParameter("couponType", couponType);
        // The server is sent "1", "2" or "3" for the usable, used and expired tabs, kept in step
        // with selectedTab.
        params.addBodyParameter("type", type);
        // The call returns at once. The result arrives later through onSuccess or onError, because
        // this activity is passed as the listener.
        httpRequest.post("https://api.lender.example/hpmobile/v1/user/coupon/detail", params, this);
    }

    @Override
    public void setListener() {
        tv_red_instructions_for_use.setOnClickListener(this);
        // Passing a null listener still makes the overlay clickable, so it absorbs taps on the
        // list and tabs beneath it while loading.
        rl_progressbar_offer.setOnClickListener(null);
        // The sender's listener is also set here, in addition to the listener passed with each
        // post in requestCoupon.
        httpRequest.setListener(this);
        ll_offer_details_page1.setOnClickListener(this);
        ll_offer_details_page2.setOnClickListener(this);
        ll_offer_details_page3.setOnClickListener(this);
    }

    @Override
    public void onError(String url, String e) {
        // Only the loading state is cleared. The list keeps whatever rows an earlier response put
        // there, and no message is shown.
        rl_progressbar_offer.setVisibility(View.GONE);
        rotateLoading_item.stop();
    }

    @Override
    public void onSuccess(String url, String data) {
        // The raw response body is logged before parsing.
        DebugLog.debug("礼卷==" + data);
        Gson gson = new Gson();
        // Gson fills a CouponDetailList from the JSON by matching field names.
        entity = gson.fromJson(data, CouponDetailList.class);
        rl_progressbar_offer.setVisibility(View.GONE);
        rotateLoading_item.stop();
        // The empty-data toast is checked apart from the result code, so it can appear alongside a
        // successful but empty result.
        if (entity.getList() == null || entity.getList().size() == 0) {
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
        }
        // The result code is compared as the string "1". Any other code leaves the current adapter
        // and its rows in place.
        if (entity.getResultCode().equals("1")) {
            // A missing list is replaced by an empty one. So a successful response for a tab with
            // no coupons clears the rows left from the previous tab.
            couponAdapter = new CouponAdapter<CouponDetail>(this, entity.getList() == null ? new ArrayList<CouponDetail>() : entity.getList(), couponType);
            lv_my_offer.setAdapter(couponAdapter);
        }

    }

    /**
     * type and selectedTab change together: "1" with 0, "2" with 1, "3" with 2. Both start on the
     * first tab.
     */
    private String type = "1";
    private int selectedTab = 0;

    @Override
    public void onClick(View v) {
        // The overlay is shown for every click, including the explanation link. When the
        // explanation screen closes, onResume sends a new request, and its response hides the
        // overlay again.
        rl_progressbar_offer.setVisibility(View.VISIBLE);
        rotateLoading_item.start();
        switch (v.getId()) {
            case R.id.tv_red_instructions_for_use_s:
                Intent intent = new Intent(OfferDetailsPage.this, InstructionsForUseActivity.class);
                // The exact title text picks the message. Any title other than the two matched
                // here gets the third message.
                if (title.equals("红包")) {
                    intent.putExtra("text", "红包说明：\n1.云杉理财用户可通过平台举办的不定期活动获得价值不等的红包；\n2.所获红包奖励金额将由系统发放至个人账户，用户可进入个人中心“我的账户”栏目的“账户余额”中查看；\n3.用户所获取红包可直接用于平台任意标的投资，满足条件后可正常体提现\n4.红包奖励规则以每次活动的具体规则为准，领取不分先后顺序，每位用户只能领取一次,满足条件后即刻发放对应红包奖励。");
                } else if (title.equals("加息券")) {
                    intent.putExtra("text", "1、 云杉理财用户可通过平台举办的不定期活动获得价值不等的加息券；\n2、 所获取的加息券，用户可进入个人中心“我的账户”栏目的“我的礼券”进行查看；\n3、 请在加息券有效期内使用，每张加息券只可使用1次，不可重复使用，未在有效期间内使用加息券将自动过期；\n4、 加息券规则以每次活动的具体规则为准，满足条件即可使用。");
                } else {
                    intent.putExtra("text", "代金券目前正在努力开发中，敬请期待哟！");
                }
                startActivity(intent);
                break;
            case R.id.ll_offer_details_page1:
                // Tapping the second tab, for example, sets type "2" and selectedTab 1, highlights
                // that tab, and requests its coupons. Rows fetched later are styled for that tab,
                // because bindView reads selectedTab.
                type = "1";
                selectedTab = 0;
                clearBottomStyle();
                setSelectBottomStyle(ll_offer_details_page1);
                requestCoupon(couponType, type);
                break;
            case R.id.ll_offer_details_page2:
                type = "2";
                selectedTab = 1;
                clearBottomStyle();
                setSelectBottomStyle(ll_offer_details_page2);
                requestCoupon(couponType, type);
                break;
            case R.id.ll_offer_details_page3:
                type = "3";
                selectedTab = 2;
                clearBottomStyle();
                setSelectBottomStyle(ll_offer_details_page3);
                requestCoupon(couponType, type);
                break;
        }
    }

    /**
     * The adapter reads the outer title and selectedTab at bind time, not at construction, so the
     * row styling follows the activity's current fields.
     */
    class CouponAdapter<T> extends AbstractListAdapter<T> {
        String couponType = null;

        public CouponAdapter(Context context, List<T> list, String couponType) {
            super(context, list);
            this.couponType = couponType;
        }

        @Override
        public int getLayoutId() {
            // 判断类型 显示不同的视图布局
            if (title.equals("红包")) {
                // Only the exact title matched here gets the red-envelope layout. Every other
                // title, including the interest-coupon one, uses the second layout.
                return R.layout.my_offer_detauls_page_item;
            } else {
                return R.layout.my_offer_detauls_volume_hike_item;
            }
        }

        @Override
        public void bindView(View convertView, int position) {
            // The generic item is cast to CouponDetail, so the list passed to the constructor must
            // contain CouponDetail objects.
            CouponDetail entity = (CouponDetail) getItem(position);
            // 红包样式
            if (title.equals("红包")) {
                // These ids belong to the red-envelope layout. bindView repeats getLayoutId's
                // title check so it only looks them up in a row inflated from that layout.
                TextView tv_effective_time = findChildView(convertView, R.id.tv_effective_time); // 有效时间
                tv_effective_time.setText(entity.getValidTime());
                TextView tv_name_offer = findChildView(convertView, R.id.tv_name_offer); // 标题
                tv_name_offer.setText(entity.getName());
                TextView tv_scope = findChildView(convertView, R.id.tv_scope); // 使用范围
                tv_scope.setText(entity.getScope());
                TextView tv_conditions_of_use = findChildView(convertView, R.id.tv_conditions_of_use); // 使用条件
                tv_conditions_of_use.setText(entity.getCondition());
                TextView tv_red_envelope_amount = findChildView(convertView, R.id.tv_red_envelope_amount); // 红包金额
                tv_red_envelope_amount.setText(entity.getMoney());
                // 字体颜色
                TextView tv_scope_text = findChildView(convertView, R.id.scope);
                TextView tv_effective_ti = findChildView(convertView, R.id.effective_time);
                TextView tv_conditions = findChildView(convertView, R.id.conditions_of_use);
                RelativeLayout ll_content = findChildView(convertView, R.id.ll_red_envelope_contents);
                RelativeLayout ll_pIc = findChildView(convertView, R.id.rl_amount_layout_image);
                ImageView icon = findChildView(convertView, R.id.iv_red_envelope_amount);
                // The usable and used tabs share the same colours and backgrounds and differ only
                // in the stamp icon. The expired tab swaps the amount background to
                // red_packets_n_l and shows the chapter icon.
                if (selectedTab == 0) {
                    // 字体样式
                    textColorStyle(tv_effective_ti, R.color.text_unite,
                            tv_scope_text, R.color.text_unite,
                            tv_conditions, R.color.text_unite,
                            tv_effective_time, R.color.text_unite,
                            tv_name_offer, R.color.near_black,
                            tv_scope, R.color.text_unite,
                            tv_conditions_of_use, R.color.main_color_red,
                            tv_red_envelope_amount, R.color.white,
                            R.color.text_unite, ll_content,
                            R.drawable.coupon_r, ll_pIc,
                            R.drawable.red_packets_n_r);
                    // Every branch sets the icon's visibility, so a row never keeps the icon state
                    // from an earlier binding.
                    icon.setVisibility(View.GONE);
                } else if (selectedTab == 1) {
                    textColorStyle(tv_effective_ti, R.color.text_unite,
                            tv_scope_text, R.color.text_unite,
                            tv_conditions, R.color.text_unite,
                            tv_effective_time, R.color.text_unite,
                            tv_name_offer, R.color.near_black,
                            tv_scope, R.color.text_unite,
                            tv_conditions_of_use, R.color.main_color_red,
                            tv_red_envelope_amount, R.color.white,
                            R.color.text_unite, ll_content,
                            R.drawable.coupon_r, ll_pIc,
                            R.drawable.red_packets_n_r);
                    icon.setVisibility(View.VISIBLE);
                    icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_used));
                } else {
                    textColorStyle(tv_effective_ti, R.color.text_unite,
                            tv_scope_text, R.color.text_unite,
                            tv_conditions, R.color.text_unite,
                            tv_effective_time, R.color.text_unite,
                            tv_name_offer, R.color.near_black,
                            tv_scope, R.color.text_unite,
                            tv_conditions_of_use, R.color.main_color_red,
                            tv_red_envelope_amount, R.color.white,
                            R.color.text_unite, ll_content,
                            R.drawable.coupon_r, ll_pIc,
                            R.drawable.red_packets_n_l);
                    icon.setVisibility(View.VISIBLE);
                    icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.chapter));
                }
            } else {
                // 加息券样式
                TextView tv_effective_time_volume_hike = findChildView(convertView, R.id.tv_effective_time_volume_hike); // 加息券有效时间
                // These ids belong to the interest-coupon layout chosen by getLayoutId for every
                // title except the red-envelope one.
                TextView tv_scope_volume_hike = findChildView(convertView, R.id.tv_scope_volume_hike); // 加息券使用范围
                TextView tv_conditions_of_use_volume_hike = findChildView(convertView, R.id.tv_conditions_of_use_volume_hike); // 加息券使用条件
                TextView tv_red_envelope_amount_volume_hike = findChildView(convertView, R.id.tv_red_envelope_amount_volume_hike); // 加息券加息利率
                TextView tv_bf_symbol = findChildView(convertView, R.id.tv_bf_symbol);
                // 标题签
                TextView tv_scope_text = findChildView(convertView, R.id.scope_volume_hike);
                TextView tv_effective_ti = findChildView(convertView, R.id.effective_time_volume_hike);
                TextView tv_conditions = findChildView(convertView, R.id.conditions_of_use_volume_hike);
                // 图形标签
                RelativeLayout ll_content = findChildView(convertView, R.id.ll_red_envelope_contents_volume_hike);
                RelativeLayout ll_pIc = findChildView(convertView, R.id.rl_amount_layout_image_volume_hike);
                ImageView icon = findChildView(convertView, R.id.iv_red_envelope_amount_volume_hike);
                // These rows use the same getters as the red-envelope rows. The money value fills
                // the amount field here as well.
                tv_effective_time_volume_hike.setText(entity.getValidTime());
                tv_scope_volume_hike.setText(entity.getScope());
                tv_conditions_of_use_volume_hike.setText(entity.getCondition());
                tv_red_envelope_amount_volume_hike.setText(entity.getMoney());
                if (title.equals("加息券")) {
                    tv_bf_symbol.setVisibility(View.GONE);
                } else {
                    tv_bf_symbol.setVisibility(View.GONE);
                }
                // 字体颜色
                if (selectedTab == 0) {
                    // This call binds by position: the effective-time value view sits in the
                    // overload's first slot, which is named tv_scope. On the expired tab the label
                    // views get text_two and the backgrounds switch to the _out drawables. The
                    // other two tabs use text_unite with coupon_l and coupon_r.
                    textColorStyle(tv_effective_time_volume_hike, R.color.text_unite,
                            tv_scope_volume_hike, R.color.text_unite,
                            tv_conditions_of_use_volume_hike, R.color.main_color_red,
                            tv_red_envelope_amount_volume_hike, R.color.white,
                            R.color.text_unite, R.color.text_unite,
                            tv_bf_symbol, R.color.white,
                            tv_effective_ti, R.color.text_unite,
                            tv_scope_text, R.color.text_unite,
                            tv_conditions, R.color.text_unite,
                            ll_content, R.drawable.coupon_l,
                            ll_pIc, R.drawable.coupon_r);
                    // No stamp is shown on usable coupons.
                    icon.setVisibility(View.GONE);
                } else if (selectedTab == 1) {
                    textColorStyle(tv_effective_time_volume_hike, R.color.text_unite,
                            tv_scope_volume_hike, R.color.text_unite,
                            tv_conditions_of_use_volume_hike, R.color.main_color_red,
                            tv_red_envelope_amount_volume_hike, R.color.white,
                            R.color.text_unite, R.color.text_unite,
                            tv_bf_symbol, R.color.white,
                            tv_effective_ti, R.color.text_unite,
                            tv_scope_text, R.color.text_unite,
                            tv_conditions, R.color.text_unite,
                            ll_content, R.drawable.coupon_l,
                            ll_pIc, R.drawable.coupon_r);
                    // Used coupons keep the usable colours and add the used stamp.
                    icon.setVisibility(View.VISIBLE);
                    icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_used));
                } else {
                    textColorStyle(tv_effective_time_volume_hike, R.color.text_unite,
                            tv_scope_volume_hike, R.color.text_unite,
                            tv_conditions_of_use_volume_hike, R.color.main_color_red,
                            tv_red_envelope_amount_volume_hike, R.color.white,
                            R.color.text_unite, R.color.text_unite,
                            tv_bf_symbol, R.color.white,
                            tv_effective_ti, R.color.text_two,
                            tv_scope_text, R.color.text_two,
                            tv_conditions, R.color.text_two,
                            ll_content, R.drawable.coupon_l_out,
                            ll_pIc, R.drawable.coupon_r_out);
                    // Expired coupons show the chapter stamp over the greyed row.
                    icon.setVisibility(View.VISIBLE);
                    icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.chapter));
                }
            }
        }
    }
}
