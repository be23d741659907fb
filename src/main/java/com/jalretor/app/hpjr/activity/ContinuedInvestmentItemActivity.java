/*
 * Shows the products a maturing investment can be rolled into, and submits the chosen one as a
 * reinvestment. initData reads the investId extra and requests the product list. That request and
 * the later rebuy post both report back through onSuccess or onError, which tell them apart by
 * whether the URL contains "/product/rebuy". A list response replaces productData and the
 * ItemAdapter together and preselects the last item, while a failed list request falls back to a
 * cached copy of an earlier response. Row taps move selectedIndex, and the vote button sends the
 * product at that index.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.ConductFinancialTransactions;
import com.jalretor.app.hpjr.model.ListItem;
import com.jalretor.app.hpjr.model.RebuyInfo;
import com.jalretor.app.hpjr.network.DataCache;
import com.jalretor.app.hpjr.network.NetworkUtils;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/***
 *  续投项目列表
 */
public class ContinuedInvestmentItemActivity extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener {
    //购买项目时间选择
    private ListView listView;
    /**
     * Recreated on each list load and null until one arrives, which submitRebuy treats as nothing
     * to submit.
     */
    private ItemAdapter<ListItem> adapter;
    /**
     * Parsed list response; ItemAdapter.bindView reads rows from this object rather than from the
     * adapter's own list, so both must be replaced together.
     */
    private ConductFinancialTransactions productData;
    /**
     * Row index of the chosen product, reset to the last item on each load: with 3 items it
     * becomes 2, and with an empty list it is -1.
     */
    private int selectedIndex;
    /**
     * Investment being renewed, taken from the launching Intent and sent back in the rebuy
     * request.
     */
    private String investId;
    private Button voteButton;
    private TextView descriptionView;
    private RelativeLayout promptLayout;
    private boolean isDetailShown = false; // 详细信息是否显示
    private String pendingText = null;

    /**
     * 续投
     */
    public void submitRebuy(int selectedIndex) {
        // The -1 left by an empty list also stops the request here; the index is not otherwise
        // checked against the list size.
        if (adapter == null || selectedIndex < 0) {//项目列表未加载或为空
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
        ListItem itemInfo = productData.getList().get(selectedIndex);
        params.addBodyParameter("productId", itemInfo.getProductId());
        params.addBodyParameter("investId", investId);
        params.addBodyParameter("operation", "1");
        // The reply arrives in onSuccess or onError on this activity, which is passed as the
        // listener.
        httpRequest.post("https://api.finance-app.example/hpmobile/v1/product/rebuy", params, this);
    }

    @Override
    public void onError(String url, String msg) {
        // A failed rebuy only shows the message; the cache fallback in the other branch applies to
        // the product list request.
        if (url.contains("/product/rebuy")) {
            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
            app.dialogBuilder.setTitle(R.string.prompt);
            app.dialogBuilder.setMessage(msg);
            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            app.dialogBuilder.create().show();
        } else {
            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
            app.dialogBuilder.setTitle(R.string.prompt);
            // The message text is matched, and when it reports that no network is available the
            // dialog offers to open the system network settings.
            if (msg.contains("当前网络不可用")) {
                app.dialogBuilder.setMessage(msg);
                app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetworkUtils.openNetworkSettings(ContinuedInvestmentItemActivity.this);
                        dialog.dismiss();
                    }
                });
                app.dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                app.dialogBuilder.create().show();
            } else {
                app.dialogBuilder.setMessage(msg);
                app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                app.dialogBuilder.create().show();
            }
            // 网络请求失败时使用缓存数据
            final DataCache cache = DataCache.getInstance(this);
            cache.getAsString("MyFragmentBorrowing1");
            Gson gson = new Gson();
            productData = gson.fromJson(String.valueOf(cache
                    .getAsString("MyFragmentBorrowing1")), ConductFinancialTransactions.class);

            if (productData != null) {
                // The cached data gets the same last-item preselection as a live response.
                selectedIndex = productData.getList().size() - 1;
                adapter = new ItemAdapter<ListItem>(this,
                        productData.getList());
                listView.setAdapter(adapter);
            }
        }
    }


    @Override
    public void onSuccess(String url, String msg) {
        Gson gson = new Gson();
        if (url.contains("/product/rebuy")) {
            RebuyInfo rebuyInfo = gson.fromJson(msg, RebuyInfo.class);
            if (rebuyInfo.getResultCode().equals("1")) {
                Toast.makeText(ContinuedInvestmentItemActivity.this, rebuyInfo.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ContinuedInvestmentItemActivity.this, rebuyInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            DataCache cache = DataCache.getInstance(this);

            // The cache is written only when it has no entry, so later successful responses do not
            // refresh it while the stored one remains; 3600 is passed as its lifetime argument.
            if (cache.getAsString("MyFragmentBorrowing1") == null) {
                cache.put("MyFragmentBorrowing1", msg,
                        3600);
            }

            productData = gson.fromJson(msg,
                    ConductFinancialTransactions.class);
            //处理请求结果
            if (productData.getResultCode().equals("1")) {
                selectedIndex = productData.getList().size() - 1;
                adapter = new ItemAdapter<ListItem>(this,
                        productData.getList());
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void findViewById() {
        listView = (ListView) findViewById(R.id.lv_con_item);
        descriptionView = (TextView) findViewById(R.id.tv_continued_investment_description);
        voteButton = (Button) findViewById(R.id.but_continued_confirmation_vote);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        investId = intent.getStringExtra("investId");
        httpRequest.get("https://api.finance-app.example/hpmobile/v1/product/list",
                this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continued_investment_description:
                Intent intent = new Intent(this, DescriptionActivity.class);
                intent.putExtra("text_title", "续投说明");
                // The whole rules text is handed to DescriptionActivity, which only displays it.
                intent.putExtra("text_string", "客户投资理财服务到期前，可以在“个人中心”，“我的投资”进行续投，选择相应的续投期限，即可以进行续投，续投除可以参加平台当前活动外还可以获得相应的加息奖励。\n\n续投操作规则：\n1、理财服务到期前随时可以进行续投操作\n2、理财服务结算日前五天不可取消续投\n3、续投时间同理财服务到期时间");
                startActivity(intent);
                break;
            case R.id.but_continued_confirmation_vote:
                // Sends whichever row was last tapped, or the preselected last row if none was
                // tapped.
                submitRebuy(selectedIndex);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.continued_investment_item_layout);
        getBack();
        setBarTitle("确认续投");
        start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the detail prompt is shown, Back only hides it and restores the vote button,
        // skipping the superclass handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isDetailShown) {
            promptLayout.setVisibility(View.GONE);
            voteButton.setVisibility(View.VISIBLE);
            isDetailShown = false;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListener() {
        voteButton.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
        httpRequest.setListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // notifyDataSetChanged rebinds the visible rows, so bindView moves the selection
                // marks to the tapped row.
                selectedIndex = position;
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds one product row per position, taking the row's data from productData's list at that
     * position.
     */
    class ItemAdapter<T> extends AbstractListAdapter<T> {

        public ItemAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.continued_investment_item;
        }

        @Override
        public void bindView(View view, int position) {
            ListItem item = productData.getList().get(position);
            TextView nameView = findChildView(view, R.id.tv_con_item_name);
            nameView.setText(item.getName());
            TextView termView = findChildView(view, R.id.tv_con_item_months);
            termView.setText(item.getLimit() + "期");
            TextView rate = findChildView(view, R.id.tv_con_item_percentage);
            TextPaint textPaint = rate.getPaint();
            textPaint.setFakeBoldText(true);
            // The rate string is parsed as a double and truncated toward zero, so "8.5" shows as
            // "8%"; a non-numeric rate throws NumberFormatException.
            rate.setText((int) Double.parseDouble(item.getRate()) + "%");
            ImageView selectedLink = findChildView(view, R.id.imag_link4);
            ImageView selectedMark = findChildView(view, R.id.imag_yellow4);

            // Only the row at selectedIndex shows the two selection images, and every other row
            // hides them explicitly.
            if (selectedIndex == position) {
                selectedMark.setVisibility(View.VISIBLE);
                selectedLink.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.GONE);
                selectedLink.setVisibility(View.GONE);
            }
        }
    }
}
