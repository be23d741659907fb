/*
 * Lists the signed-in user's coupons and opens a detail page for the one tapped. onResume calls
 * loadCoupons each time the screen comes to the front, which posts the user id. When the parsed
 * resultCode is "1", onSuccess replaces the list adapter with one built from the returned list.
 * The parsed CouponList is kept in couponData, so onItemClick can read the name and coupon type at
 * the tapped position.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.Coupon;
import com.jalretor.app.hpjr.model.CouponList;
import com.jalretor.app.hpjr.network.RequestSender;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 我的礼券页面
 *
 */
public class MyCoupon extends BaseActivity implements
        AdapterView.OnItemClickListener, RequestSender.ResponseListener {
    // 优惠券列表
    private ListView couponList;
    /**
     * Last parsed response. onItemClick reads the tapped coupon from it by position.
     */
    private CouponList couponData;
    private CouponAdapter<Coupon> couponAdapter;

    private void loadCoupons() {
        RequestParams params = new RequestParams();
        // The user id comes from app.userInfo, so a signed-in user is required.
        params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
        httpRequest.post("https://api.finance-app.example/mobile/v1/user/coupon", params, this);

    }

    /**
     * Errors are ignored; the list keeps whatever it last showed.
     */
    @Override
    public void onError(String url, String message) {

    }

    @Override
    public void onSuccess(String url, String content) {
        couponData = new Gson().fromJson(content, CouponList.class);
        // Any code other than "1" leaves the current adapter and rows in place, although
        // couponData has already been replaced.
        if (couponData.getResultCode().equals(
                "1")) {
            couponAdapter = new CouponAdapter<Coupon>(
                    MyCoupon.this, couponData.getList());
            couponList.setAdapter(couponAdapter);

        }
    }

    @Override
    public void findViewById() {
        couponList = (ListView) findViewById(R.id.lv_coupon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_layout);
        start();
        getBack();
        setBarTitle("我的礼券");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // position indexes couponData's list directly, the same list the adapter was built from
        // when it was set.
        Intent intent = new Intent(MyCoupon.this, OfferDetailsPage.class);
        intent.putExtra("my_coupon_title", couponData.getList()
                .get(position).getName());
        intent.putExtra("couponType", couponData.getList()
                .get(position).getCouponType());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again each time the screen returns
        // to the front, including after the detail page closes.
        loadCoupons();
    }

    @Override
    public void setListener() {
        couponList.setOnItemClickListener(this);
        httpRequest.setListener(this);
    }

    /**
     * 我的礼券适配器
     */
    class CouponAdapter<T> extends AbstractListAdapter<T> {

        public CouponAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.my_coupon_two;
        }

        @Override
        public void bindView(View convertView, int position) {
            // Each item is cast to Coupon whatever T is, so this adapter works only with Coupon
            // lists.
            Coupon coupons = (Coupon) getItem(position);
            ImageView imageView = findChildView(
                    convertView, R.id.iv_red_text);
            TextView textView = findChildView(
                    convertView,
                    R.id.rl_volume_hike_text_name);
            textView.setText(coupons.getName());
            // The icon is chosen by the coupon's name: 红包, 加息券 and 代金券 each have their own
            // drawable. Any other name leaves the image background untouched.
            if (coupons.getName().equals("红包")) {
                imageView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.icon_hongbao));
            } else if (coupons.getName().equals("加息券")) {
                imageView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.icon_jiaxiquan));
            } else if (coupons.getName().equals("代金券")) {
                imageView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.icon_daijinquan));
            }
            TextView usableCountText = findChildView(
                    convertView,
                    R.id.tv_coupons_available_volume_hike_quantity);
            // The usable count is shown in brackets; for example, 3 becomes "(3)".
            usableCountText.setText("(" + coupons.getUsable() + ")");
        }

    }
}
