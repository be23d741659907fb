/*
 * Shows the creditor records for one investment and opens a details screen for a tapped record.
 * newInstance puts the investment id into the arguments, onCreateView reads it back before
 * initView runs, and loadCreditors posts it with the logged-in user's id. The reply arrives in
 * onSuccess, which keeps the parsed response and builds the list adapter from it. Both the adapter
 * rows and onItemClick read records from that stored response by position.
 */
package com.jalretor.app.hpjr.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.ClaimsDetailsActivity;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.ViewAListOfClaims;
import com.jalretor.app.hpjr.model.ViewAListOfClaimsItem;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.RequestSender;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class ClaimsFragment extends BaseFragment implements AdapterView.OnItemClickListener, RequestSender.ResponseListener{
    private Context context;
    private ListView listView;
    private ClaimsAdapter adapter;
    private String orderId;
    private ViewAListOfClaims claimsResponse;
    /**
     * Needs app.userInfo to hold an account, because the user id is read from it; orderId is sent
     * as investId together with a fixed type of 1.
     */
    private void loadCreditors(){
        RequestParams params = new RequestParams();
        String userId = app.userInfo.getAccount().getUserId();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("investId", orderId);
        params.addBodyParameter("type", "1");
        requestSender.post("https://api.finance.example/hpmobile/v1/user/investment/record/creditorlist", params, getActivity());
    }
    /**
     * The id is stored under the key message, the same key onCreateView reads; a fragment made
     * without newInstance leaves orderId null.
     */
    public static ClaimsFragment newInstance(String orderId) {
        Bundle bundle = new Bundle();
        ClaimsFragment claimsFragment = new ClaimsFragment();
        bundle.putString("message",orderId);
        claimsFragment.setArguments(bundle);
        return claimsFragment;
    }
    @Override
    public void setListeners() {
        listView.setOnItemClickListener(this);
        requestSender.setListener(this);
    }
    @Override
    public void loadData() {
        loadCreditors();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_view_claims_one,container,false);
        Bundle bundle = getArguments();
        if (bundle!=null){
            orderId = bundle.getString("message");
        }
        DebugLog.error("orderid == "+orderId);
        initView(view);
        return view;
    }
    @Override
    public void onError(String url, String ex) {

    }

    @Override
    public void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_view_claims_fg_one);
    }

    /**
     * Only a result code of "1" sets the adapter, and each such reply builds a new adapter over
     * that reply's own data list.
     */
    @Override
    public void onSuccess(String url, String result) {
        Gson gson = new Gson();
        claimsResponse = gson.fromJson(result, ViewAListOfClaims.class);
        if (claimsResponse.getResultCode().equals("1")){
            adapter = new ClaimsAdapter<ViewAListOfClaimsItem>(getActivity(), claimsResponse.getData());
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    /**
     * Copies the tapped record's fields, taken from claimsResponse by position, into extras. The
     * keys follow the row's view slots, so the name goes under TVPAYTIME and the id card under
     * TVIDCARD, as bindView shows them. The product type is the same fixed text for every record.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ClaimsDetailsActivity.class);
        intent.putExtra("TVNAME", claimsResponse.getData().get(position).getContractNo());
        intent.putExtra("TVLOANPROJECT", claimsResponse.getData().get(position).getBorrowType());
        intent.putExtra("TVLOANTERM", claimsResponse.getData().get(position).getLimit());
        intent.putExtra("TVERRORAMOUNT", claimsResponse.getData().get(position).getAmt());
        intent.putExtra("TVPAYTIME", claimsResponse.getData().get(position).getName());
        intent.putExtra("TVIDCARD", claimsResponse.getData().get(position).getIdCard());
        intent.putExtra("PRODUCTTYPE", "首投");
        intent.putExtra("LOANAMOUNT", claimsResponse.getData().get(position).getOriginAmt());
        startActivity(intent);
    }

    /**
     * Row adapter whose bindView reads records from claimsResponse by position; this lines up
     * because onSuccess passes that response's data list to the adapter.
     */
    class ClaimsAdapter<T> extends AbstractListAdapter<T> {

        public ClaimsAdapter(final Context context, final List<T> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_claims_fg_adapter_layout_item;
        }

        @Override
        public void bindView(View view, int position) {
            ViewAListOfClaimsItem viewAListOfClaimsItem = claimsResponse.getData().get(position);
            TextView tvName = findChildView(view, R.id.tv_view_claims_fg_adapter_inve_name);
            TextView tvProject = findChildView(view, R.id.tv_view_claims_fg_adapter_loan_project);
            TextView tvLoanTerm = findChildView(view, R.id.tv_view_claims_fg_adapter_loan_term);
            TextView tvErrorAmount = findChildView(view, R.id.tv_view_claims_fg_adapter_error_amount);
            TextView tvTime = findChildView(view, R.id.tv_view_claims_fg_adapter_pay_time);
            TextView tv_view_claims_fg_adapter_time = findChildView(view, R.id.tv_view_claims_fg_adapter_time);

            tvName.setText(viewAListOfClaimsItem.getContractNo());
            tvProject.setText(viewAListOfClaimsItem.getBorrowType());
            // The term is shown as the limit value followed by a fixed suffix.
            tvLoanTerm.setText(viewAListOfClaimsItem.getLimit()+"期");
            tvErrorAmount.setText(viewAListOfClaimsItem.getAmt());
            tvTime.setText(viewAListOfClaimsItem.getName());
            tv_view_claims_fg_adapter_time.setText(viewAListOfClaimsItem.getIdCard());
        }
    }
}
