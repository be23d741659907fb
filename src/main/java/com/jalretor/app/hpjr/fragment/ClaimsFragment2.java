/*
 * Shows the claims list for one investment. newInstance stores the order id in the arguments,
 * onCreateView reads it back, and loadData posts it with the user id to the creditor-list
 * endpoint. The reply reaches onSuccess, which parses it with Gson into claimsResponse and, only
 * when the result code is "1", installs a ClaimsAdapter over its data. The adapter's rows and the
 * click handler both index that same claimsResponse by position, so tapping row N opens
 * ClaimsDetailsActivity with the fields of item N.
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

/**
 * 描述：查看债权
 */
public class ClaimsFragment2 extends BaseFragment implements AdapterView.OnItemClickListener, RequestSender.ResponseListener {
    private ListView listView;
    /**
     * Created anew on each successful response and null until then, so the list stays empty before
     * the first good reply.
     */
    private ClaimsAdapter<ViewAListOfClaimsItem> adapter;

    /**
     * Sent as investId; taken from the "message" argument, or null when the fragment has no
     * arguments.
     */
    private String orderId;
    /**
     * Last parsed response; onItemClick and the adapter both read rows from it by position, so it
     * must be set before either runs.
     */
    private ViewAListOfClaims claimsResponse;
    private Context context;

    /**
     * 调接口，获取债权列表
     */
    private void requestCreditorList() {
        RequestParams params = new RequestParams();

        // Needs a logged-in account, since the user id is read from app.userInfo at call time.
        params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
        params.addBodyParameter("investId", orderId);
        params.addBodyParameter("type", "2");
        // The reply comes back through the listener registered in setListeners, to onSuccess or
        // onError.
        requestSender.post("https://api.lending.example/hpmobile/v1/user/investment/record/creditorlist", params, getActivity());

    }

    public static ClaimsFragment2 newInstance(String orderId) {
        Bundle bundle = new Bundle();
        ClaimsFragment2 fragment = new ClaimsFragment2();
        // Stored under "message", the same key onCreateView reads back.
        bundle.putString("message", orderId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setListeners() {
        listView.setOnItemClickListener(this);
        // Registering here routes responses to onSuccess and onError of this fragment.
        requestSender.setListener(this);
    }

    @Override
    public void loadData() {
        requestCreditorList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_view_claims_two, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("message");
        }
        DebugLog.error("orderid == " + orderId);
        initView(rootView);

        return rootView;
    }

    @Override
    public void onError(String url, String error) {

    }

    @Override
    public void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_view_claims_fg_two);
    }

    @Override
    public void onSuccess(String url, String responseInfo) {
        Gson gson = new Gson();
        claimsResponse = gson.fromJson(responseInfo, ViewAListOfClaims.class);
        // Any result code other than "1" leaves the current adapter in place.
        if (claimsResponse.getResultCode().equals("1")) {
            adapter = new ClaimsAdapter<>(getActivity(), claimsResponse.getData());
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ClaimsDetailsActivity.class);
        // Position indexes claimsResponse directly, which lines up with the list because the
        // adapter was built from the same data.
        intent.putExtra("TVNAME", claimsResponse.getData().get(position).getContractNo());
        intent.putExtra("TVLOANPROJECT", claimsResponse.getData().get(position).getBorrowType());
        intent.putExtra("TVLOANTERM", claimsResponse.getData().get(position).getLimit());
        intent.putExtra("TVERRORAMOUNT", claimsResponse.getData().get(position).getAmt());
        intent.putExtra("TVPAYTIME", claimsResponse.getData().get(position).getName());
        intent.putExtra("TVIDCARD", claimsResponse.getData().get(position).getIdCard());
        // PRODUCTTYPE carries the same fixed label for every row.
        intent.putExtra("PRODUCTTYPE", "复投");
        intent.putExtra("LOANAMOUNT", claimsResponse.getData().get(position).getOriginAmt());
        startActivity(intent);
    }

    /**
     * Inner class, so bindView can reach the fragment's claimsResponse.
     */
    class ClaimsAdapter<T> extends AbstractListAdapter<T> {

        public ClaimsAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_claims_fg_adapter_layout_item;
        }

        @Override
        public void bindView(View v, int position) {
            // Reads the row from claimsResponse rather than from the adapter's own list; both
            // refer to the response data installed in onSuccess.
            ViewAListOfClaimsItem itemData = claimsResponse.getData().get(position);
            TextView tvInveName = findChildView(v, R.id.tv_view_claims_fg_adapter_inve_name);
            TextView tvLoanProject = findChildView(v, R.id.tv_view_claims_fg_adapter_loan_project);
            TextView tvLoanTerm = findChildView(v, R.id.tv_view_claims_fg_adapter_loan_term);
            TextView tvErrorAmount = findChildView(v, R.id.tv_view_claims_fg_adapter_error_amount);
            TextView tvPayTime = findChildView(v, R.id.tv_view_claims_fg_adapter_pay_time);
            TextView tvTime = findChildView(v, R.id.tv_view_claims_fg_adapter_time);

            tvInveName.setText(itemData.getContractNo());
            tvLoanProject.setText(itemData.getBorrowType());
            // The term gets the 期 suffix, so a limit of 12 shows as 12期.
            tvLoanTerm.setText(itemData.getLimit() + "期");
            tvErrorAmount.setText(itemData.getAmt());
            tvPayTime.setText(itemData.getName());
            tvTime.setText(itemData.getIdCard());
        }
    }
}
