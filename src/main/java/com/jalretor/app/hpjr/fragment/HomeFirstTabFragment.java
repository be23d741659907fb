/*
 * Shows one introduction picture and opens CertificateDetailsActivity from it with
 * "COMEINTOUSACTIVITY" set to "frag1". BaseFragment.initView calls bindViews before setListeners,
 * so the picture field is set before this fragment is attached as its click listener.
 */
package com.jalretor.app.hpjr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.CertificateDetailsActivity;

/**
 * First tab of ComeIntoUsActivity (company introduction); the picture opens the company-profile
 * pages of CertificateDetailsActivity ("frag1").
 */
public class HomeFirstTabFragment extends BaseFragment implements View.OnClickListener {

    private ImageView introImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_first_tab_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void bindViews(View view) {
        introImage = (ImageView) view.findViewById(R.id.iv_come_into_us_intro);
    }

    @Override
    public void setListeners() {
        introImage.setOnClickListener(this);
    }

    /**
     * The picture is the only view given this listener, so the view id is not checked.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), CertificateDetailsActivity.class);
        intent.putExtra("COMEINTOUSACTIVITY", "frag1");
        startActivity(intent);
    }
}
