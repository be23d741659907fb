/*
 * Builds the financial tab screen. It inflates a layout, binds four clickable rows, an image and a
 * horizontal icon strip, and sends row taps to other screens. bindViews fills the view fields and
 * the icon id list, and setListeners then makes this fragment the click handler for the rows. Each
 * time the fragment resumes, onResume builds a fresh layout manager and adapter for the strip from
 * the stored ids. onClick dispatches taps by view id: the quick-apply row checks connectivity
 * first, and the two article rows open the same web screen with a different address and title.
 */
package com.jalretor.app.hpjr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.ComeIntoUsActivity;
import com.jalretor.app.hpjr.activity.FinancialQuickApplyListActivity;
import com.jalretor.app.hpjr.activity.MediaReportsActivity;
import com.jalretor.app.hpjr.adapter.ImageListAdapter;
import com.jalretor.app.hpjr.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinancialFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout quickApplyLayout;
    private RelativeLayout mediaReportsLayout;
    private RelativeLayout knowledgeLayout;
    private RelativeLayout comeIntoUsLayout;
    private ImageView adImage;
    private ImageListAdapter iconAdapter;
    private RecyclerView horizontalRecyclerView;
    /**
     * Drawable resource ids for the icon strip, one per item; initIconIds fills it from bindViews
     * and every resume reads it.
     */
    private List<Integer> iconIds;

    /**
     * Creates a new mutable list holding nine copies of the same bank icon, so the strip shows
     * nine identical items; each call replaces any earlier list.
     */
    private void initIconIds() {
        iconIds = new ArrayList<>(Arrays.asList(
                R.drawable.icn_bank, R.drawable.icn_bank,
                R.drawable.icn_bank, R.drawable.icn_bank,
                R.drawable.icn_bank, R.drawable.icn_bank,
                R.drawable.icn_bank, R.drawable.icn_bank,
                R.drawable.icn_bank));
    }

    /**
     * Points horizontalRecyclerView at a new horizontal LinearLayoutManager and a new
     * ImageListAdapter over the given ids; the recycler view must already be bound, so this only
     * works after bindViews has run.
     */
    private void setupIconList(List<Integer> iconIds) {
        //set LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        //set orientation
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyclerView.setLayoutManager(manager);
        //set Adapter
        iconAdapter = new ImageListAdapter(getActivity(), iconIds);
        iconAdapter.setOnItemClickListener(new ImageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Shows the tapped item's zero-based index as text, so tapping the third icon
                // shows 2.
                Toast.makeText(getActivity(), "" + position, Toast.LENGTH_SHORT).show();
            }
        });
        horizontalRecyclerView.setAdapter(iconAdapter);

    }

    @Override
    public void setListeners() {
        // These rows are assigned in bindViews, so calling this before bindViews would dereference
        // null fields.
        quickApplyLayout.setOnClickListener(this);
        mediaReportsLayout.setOnClickListener(this);
        knowledgeLayout.setOnClickListener(this);
        comeIntoUsLayout.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_financial_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void bindViews(View view) {
        quickApplyLayout = (RelativeLayout) view.findViewById(R.id.rl_financial_quick_apply);
        mediaReportsLayout = (RelativeLayout) view.findViewById(R.id.rl_media_reports);
        knowledgeLayout = (RelativeLayout) view.findViewById(R.id.rl_financial_knowledge);
        comeIntoUsLayout = (RelativeLayout) view.findViewById(R.id.rl_come_into_us);
        adImage = (ImageView) view.findViewById(R.id.image_gg);
        // initIconIds
        initIconIds();

        horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the strip gets a new adapter each time instead of reusing the
        // previous iconAdapter.
        setupIconList(iconIds);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_financial_quick_apply:
                // Opens the quick-apply list only when NetworkUtils reports an available network;
                // otherwise control falls to the prompt check below.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    intent = new Intent(getActivity(), FinancialQuickApplyListActivity.class);
                    startActivity(intent);
                } else {
                    if (!NetworkUtils.isWifiConnected(getActivity()) && !NetworkUtils.isMobileConnected(getActivity())) {
                        // The confirm dialog with its fixed message appears only when neither
                        // Wi-Fi nor mobile data is connected; if either is connected while
                        // isNetworkAvailable returned false, the tap does nothing.
                        app.showConfirmDialog("\u7f51\u7edc\u6ca1\u6709\u6253\u5f00\uff0c\u662f\u5426\u53bb\u8bbe\u7f6e", getActivity(), false);
                    }
                }
                break;
            case R.id.rl_media_reports:
                intent = new Intent(getActivity(), MediaReportsActivity.class);
                // Passes the page address as the URL extra and the heading as TITLE; the knowledge
                // row below opens the same activity with other values.
                intent.putExtra("URL", "http://m.lender.example/discover/media/1");
                intent.putExtra("TITLE", "媒体报道");
                startActivity(intent);
                break;
            case R.id.rl_financial_knowledge:
                intent = new Intent(getActivity(), MediaReportsActivity.class);
                intent.putExtra("URL", "http://m.lender.example/discover/knowledge/2");
                intent.putExtra("TITLE", "理财知识");
                startActivity(intent);
                break;
            case R.id.rl_come_into_us:
                intent = new Intent(getActivity(), ComeIntoUsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
