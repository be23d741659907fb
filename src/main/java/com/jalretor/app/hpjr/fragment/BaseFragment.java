package com.jalretor.app.hpjr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalretor.app.hpjr.application.MyApplication;
import com.jalretor.app.hpjr.network.RequestSender;

/**
 * Base for the app's tabs and pages: subclasses call initView(view) from onCreateView with the
 * inflated root view, so the hook methods below can find views in it.
 */
public abstract class BaseFragment extends Fragment {

    public MyApplication app;
    public RequestSender requestSender;

    /**
     * Fixed order: views must be found before listeners are attached to them, and loadData runs
     * last so its requests reply to the listener already registered.
     */
    public void initView(View view) {
        bindViews(view);
        setListeners();
        loadData();
    }

    /**
     * Hook for subclasses; the base does nothing.
     */
    public void bindViews(View view) {

    }

    public void setListeners() {

    }

    public void loadData() {

    }

    /**
     * Runs each time the page is shown again (onResume, which MainActivity also calls when its
     * tab is selected).
     */
    public void onDataRefresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getActivity().getApplicationContext();
        requestSender = new RequestSender();
    }

    @Override
    public void onResume() {
        super.onResume();
        onDataRefresh();
    }
}
