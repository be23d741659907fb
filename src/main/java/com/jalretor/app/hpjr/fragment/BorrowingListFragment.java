/*
 * Shows the product list. loadData requests the list, and setListeners registers the fragment with
 * requestSender so the reply reaches onSuccess or onError. onSuccess caches the raw JSON under a
 * fixed key, parses it into borrowingData and, when the result code is "1", attaches a
 * ProductAdapter. onError shows a dialog and then rebuilds the list from that cached JSON. The
 * inner adapter reads each row straight from borrowingData, and a tap on a row opens
 * InvestmentDetailsPage for that product.
 */
package com.jalretor.app.hpjr.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.InvestmentDetailsPage;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.ConductFinancialTransactions;
import com.jalretor.app.hpjr.model.ListItem;
import com.jalretor.app.hpjr.network.DataCache;
import com.jalretor.app.hpjr.network.NetworkUtils;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;

import java.util.List;

public class BorrowingListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RequestSender.ResponseListener {
    private ListView borrowingList;
    private ConductFinancialTransactions borrowingData;
    private Context context;
    /**
     * Row taps are handled by the rl_lt click listener that bindView attaches to each row, so this
     * callback does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void setListeners() {
        // The fragment receives request results through setListener, which delivers them to
        // onSuccess and onError.
        requestSender.setListener(this);
        // borrowingList is assigned in bindViews, so bindViews must run before this call.
        borrowingList.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        String url = "https://api.lending.example/hpmobile/v1/product/list";
        requestSender.get(url, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_borrowing_one,container,false);
        initView(view);
        return view;
    }

    /**
     * 请求失败时的回调
     */
    @Override
    public void onError(String url, String errMsg) {
        // A new builder is stored on app for each error; both branches set the same title and
        // message and differ only in their buttons.
        app.dialogBuilder = new DialogFactory.AlertDialogBuilder(getActivity());
        app.dialogBuilder.setTitle(R.string.prompt);
        // A network-unavailable message gets two buttons: confirm opens the system network
        // settings so the user can reconnect, and cancel only closes the dialog.
        if (errMsg.contains("当前网络不可用")) {
            app.dialogBuilder.setMessage(errMsg);
            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    NetworkUtils.openNetworkSettings(getActivity());
                    dialog.dismiss();
                }
            });
            app.dialogBuilder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            app.dialogBuilder.create().show();
        }
        else {
            // Any other error only needs to be acknowledged, so a single confirm button closes the
            // dialog.
            app.dialogBuilder.setMessage(errMsg);
            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            app.dialogBuilder.create().show();
        }


        //加载本地缓存数据
        String key = "MyFragmentBorrowing1";
        // This key must match the one written in onSuccess, or the cached list is never found
        // after an error.
        DataCache cache = DataCache.getInstance(getActivity());
        cache.getAsString(key);
        // If getAsString returns null, String.valueOf turns it into the text "null", which Gson
        // parses to a null object, so the adapter step below is skipped and the list keeps what it
        // showed before.
        Object cached = cache.getAsString(key);
        Gson gson = new Gson();
        String json = String.valueOf(cached);
        borrowingData = gson.fromJson(json,ConductFinancialTransactions.class);

        // The cached list is shown without checking its result code, unlike in onSuccess.
        if(borrowingData!=null){
            ProductAdapter borrowingListAdapter = new ProductAdapter(getActivity(),borrowingData.getList());
            borrowingList.setAdapter(borrowingListAdapter);
        }
    }


    @Override
    public void bindViews(View view) {
        borrowingList = (ListView) view.findViewById(R.id.lv_borrowing);
    }

    /**
     * 请求成功时的回调
     */
    @Override
    public void onSuccess(String url, String response) {
        //解析数据并刷新ListView
        //缓存
        String key = "MyFragmentBorrowing1";
        DataCache cache = DataCache.getInstance(getActivity());
        // An entry is written only when none is present, so while an earlier response is still
        // cached, newer responses are shown but not stored; 3600 is the lifetime handed to the
        // cache.
        if(cache.getAsString(key) == null){
            cache.put(key, response, 3600);
        }
        Gson gson = new Gson();
        borrowingData = gson.fromJson(response,ConductFinancialTransactions.class);
        // Only a result code of "1" puts the parsed list on screen; any other code leaves the
        // current adapter in place.
        if(borrowingData.getResultCode().equals("1")){
            ProductAdapter borrowingListAdapter = new ProductAdapter(getActivity(),borrowingData.getList());
            borrowingList.setAdapter(borrowingListAdapter);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    /**
     * Gives the row layout and fills each row; the list passed in goes to the base adapter, while
     * bindView reads the row at the same position from borrowingData.
     */
    class ProductAdapter<T> extends AbstractListAdapter<T>{

        public ProductAdapter(Context context, List<T> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.fg_borrowing_one_item;
        }

        @Override
        public void bindView(View view, final int position) {
            //将控件与数据事先绑定到一起
            ListItem listItem = borrowingData.getList().get(position);

            TextView name = findChildView(view,R.id.textView1);
            name.setText(borrowingData.getList().get(position).getName());

            //期限
            TextView theTerm = findChildView(view,R.id.tv_the_term);
            // The term text is shown as received, without parsing.
            theTerm.setText(listItem.getLimit());

            //预期收益
            TextView income = findChildView(view,R.id.tv_income);
            income.getPaint().setFakeBoldText(true);//加粗操作
            // The rate string is parsed and truncated toward zero, so "8.6" shows as 8; a value
            // that is not a number makes parseDouble throw.
            double incomeDouble = Double.parseDouble(listItem.getRate());
            income.setText(""+(int)incomeDouble);
            RelativeLayout relativeLayout = findChildView(view,R.id.rl_lt);
            // position is captured as final so the click opens the product shown in this row.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent cPIntroductionIntent = new Intent(BorrowingListFragment.this.getActivity(), InvestmentDetailsPage.class);
                    // Positions 0 to 5 each get a "str" tag from MyFragment1 to MyFragment6 and
                    // the name from app.appConfig at the same index, the same tags the product
                    // fragments send; rows past 5 get neither extra, only the id.
                    if(position == 0){
                        cPIntroductionIntent.putExtra("str","MyFragment1");
                        cPIntroductionIntent.putExtra("CPname",app.appConfig.getList().get(0).getName());

                    }
                    else if(position == 1){
                        cPIntroductionIntent.putExtra("str","MyFragment2");
                        cPIntroductionIntent.putExtra("CPname",app.appConfig.getList().get(1).getName());
                    }
                    else if(position == 2){
                        cPIntroductionIntent.putExtra("str","MyFragment3");
                        cPIntroductionIntent.putExtra("CPname",app.appConfig.getList().get(2).getName());
                    }
                    else if(position == 3){
                        cPIntroductionIntent.putExtra("str","MyFragment4");
                        cPIntroductionIntent.putExtra("CPname",app.appConfig.getList().get(3).getName());
                    }
                    else if(position == 4){
                        cPIntroductionIntent.putExtra("str","MyFragment5");
                        cPIntroductionIntent.putExtra("CPname",app.appConfig.getList().get(4).getName());
                    }
                    else if(position == 5){
                        cPIntroductionIntent.putExtra("str","MyFragment6");
                        cPIntroductionIntent.putExtra("CPname",app.appConfig.getList().get(5).getName());
                    }
                    // The id comes from borrowingData while the name above comes from
                    // app.appConfig, so both lists must be in the same order for the two extras to
                    // describe one product.
                    cPIntroductionIntent.putExtra("id",borrowingData.getList().get(position).getProductId());
                    BorrowingListFragment.this.startActivity(cPIntroductionIntent);
                }
            });

        }


    }
}
