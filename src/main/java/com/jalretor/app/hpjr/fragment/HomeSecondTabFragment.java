/*
 * Shows the honours picture and opens CertificateDetailsActivity from it with "COMEINTOUSACTIVITY"
 * set to "frag2". BaseFragment.initView calls bindViews before setListeners, so the picture field
 * is set before this fragment is attached as its click listener.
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
 * Second tab of ComeIntoUsActivity (honours); the picture opens the certificate pages of
 * CertificateDetailsActivity ("frag2").
 */
public class HomeSecondTabFragment extends BaseFragment implements View.OnClickListener {

    private ImageView honorImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_second_tab_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void bindViews(View view) {
        honorImage = (ImageView) view.findViewById(R.id.iv_come_into_us_honor);
    }

    @Override
    public void setListeners() {
        honorImage.setOnClickListener(this);
    }

    /**
     * The picture is the only view given this listener, so no id check is needed.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), CertificateDetailsActivity.class);
        intent.putExtra("COMEINTOUSACTIVITY", "frag2");
        startActivity(intent);
    }
}
