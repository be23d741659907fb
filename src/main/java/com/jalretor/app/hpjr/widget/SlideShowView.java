/*
 * Banner carousel: a FrameLayout holding a full-size ViewPager with a CircleIndicator along its
 * bottom edge, wired to the pager in the constructor. setData builds one ImageView per BannerItem
 * at once, loads each image with Picasso, and installs a new PagerAdapter that adds and removes
 * those same views as pages scroll. Tapping an image that has a link starts ProtocolActivity from
 * the owning Fragment, passing the link in the extras.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalretor.app.hpjr.activity.ProtocolActivity;
import com.jalretor.app.hpjr.model.BannerItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：ViewPager 显示 setData 传入的图片，底部圆点标出当前页，
 * 点击有链接的图片打开活动页面。
 */
public class SlideShowView extends FrameLayout {

    private ViewPager viewPager;
    private CircleIndicator indicator;

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Created in code with null attributes; its size comes from the layout params added below.
        indicator = new CircleIndicator(context, null);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        // Attached before any adapter exists, so the indicator draws nothing until setData sets an
        // adapter and redraws it.
        indicator.setViewPager(viewPager);
    }

    /**
     * 设置轮播数据
     *
     * @param items 轮播图
     * @param owner 所在页面，点击图片时由它打开链接
     */
    public void setData(final List<BannerItem> items, final Fragment owner) {
        // Every page view is created here and kept for the adapter's lifetime; calling setData
        // again builds a new list and replaces the adapter.
        final List<ImageView> imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < items.size(); i++) {
            final BannerItem item = items.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Items with no image URL still get a page, which stays blank.
            if (!TextUtils.isEmpty(item.getImg())) {
                Picasso.with(getContext()).load(item.getImg()).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an item without a link is ignored.
                    if (TextUtils.isEmpty(item.getLink())) {
                        return;
                    }
                    // Uses the owner Fragment's activity and startActivity, so the owner must
                    // still be attached when the tap happens.
                    Intent intent = new Intent(owner.getActivity(), ProtocolActivity.class);
                    intent.putExtra("isWhereOver", "imageUrls");
                    intent.putExtra("imageUrls", item.getLink());
                    intent.putExtra("position", item.getLink());
                    owner.startActivity(intent);
                }
            });
            imageViews.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the views themselves, because instantiateItem returns the view it
                // added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Reusing the same ImageView depends on destroyItem having removed it first, since
                // adding a view that still has a parent throws.
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The indicator's listener reacts only to page selection, so it is redrawn here to show
        // the dots for the new page count.
        indicator.invalidate();
    }
}
