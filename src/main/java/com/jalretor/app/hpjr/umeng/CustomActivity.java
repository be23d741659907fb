/*
 * Shows a feedback conversation screen: a message list, a text box with a send button, and
 * pull-to-refresh. On send, the typed text goes to the conversation, the account's mobile value is
 * put under "plain" in the remark map of the object from feedbackAgent.c(), and feedbackAgent.d()
 * runs on a background thread. The list is then redrawn and loadReplies runs. The adapter reads
 * every row straight from conversation.a(), so redraws show that list's current contents. onCreate
 * must set feedbackAgent, conversation and adapter before loadReplies or any click, since the
 * listeners and the adapter use these fields.
 */
package com.jalretor.app.hpjr.umeng;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.activity.BaseActivity;
import com.umeng.fb.b_2;
import com.umeng.fb.f.d;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomActivity extends BaseActivity {

    private ListView replyList;
    private Button sendButton;
    private EditText contentInput;
    private SwipeRefreshLayout refreshLayout;
    private com.umeng.fb.a_2 feedbackAgent;
    private com.umeng.fb.f.a_2 conversation;
    private CustomActivity.ReplyAdapter adapter;
    private Context context;
    /**
     * getItemViewType must return a value from 0 to viewTypeCount - 1, so the two type constants
     * below must stay 0 and 1 while the count is 2.
     */
    private final int viewTypeCount = 2;
    private final int viewTypeUser = 0;
    private final int viewTypeDev = 1;
    private final String tag = CustomActivity.class.getName();

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so any
     * thread can post an empty Message here to have the list redrawn on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            adapter.notifyDataSetChanged();
        }
    };

    private void initViews() {
        replyList = (ListView) findViewById(R.id.fb_reply_list);
        sendButton = (Button) findViewById(R.id.fb_send_btn);
        contentInput = (EditText) findViewById(R.id.fb_send_content);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the box is cleared; reversing these two lines would
                // always send an empty string.
                String content = contentInput.getText().toString();
                contentInput.getEditableText().clear();
                // Empty input still clears the box but sends nothing and does not reload.
                if (!TextUtils.isEmpty(content)) {
                    // Reuses the object from feedbackAgent.c() when there is one, otherwise starts
                    // a new d.
                    d feedbackMsg = feedbackAgent.c();
                    if (feedbackMsg == null) {
                        feedbackMsg = new d();
                    }
                    Map<String, String> userRemark = feedbackMsg.c();
                    // The map is created and attached with a(...) only when none exists, so keys
                    // already in an existing map are kept and "plain" is overwritten.
                    if (userRemark == null) {
                        userRemark = new HashMap<String, String>();
                        feedbackMsg.a(userRemark);
                    }
                    // Needs a signed-in user: app.userInfo must be non-null or this throws inside
                    // the click.
                    userRemark.put("plain", app.userInfo.getAccount().getMobile());
                    // The updated object is passed back with a(...) before d() starts on the
                    // worker thread below.
                    feedbackAgent.a(feedbackMsg);
                    // d() runs off the current thread and is not awaited, so the following lines
                    // run at once.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            feedbackAgent.d();
                        }
                    }).start();
                    conversation.a(content);
                    // Redraws right away so the new message appears before loadReplies returns
                    // anything.
                    handler.sendMessage(new Message());// 用户发送反馈之后，需要更新会话界面。
                    loadReplies();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadReplies();
            }
        });
    }

    /**
     * Passes a callback to conversation.a(...): b(...) stops the refresh spinner and posts a
     * redraw, and a(...) does nothing. The list is also redrawn at once below, without waiting for
     * either callback.
     */
    private void loadReplies() {
        // 获取server端回复
        conversation.a(new b_2() {

            @Override
            public void b(List<com.umeng.fb.f.b> replyList) {
                refreshLayout.setRefreshing(false);
                handler.sendMessage(new Message());
                if (replyList != null && replyList.size() < 1) {
                }
            }

            @Override
            public void a(List<com.umeng.fb.f.b> replyList) {
            }

        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);

        /*** back ***/
        getBack();
        /*** barTitle ***/
        setBarTitle("意见反馈");

        context = this;
        initViews();
        feedbackAgent = new com.umeng.fb.a_2(this);
        // conversation comes from a second a_2 instance, separate from feedbackAgent.
        conversation = new com.umeng.fb.a_2(this).b();
        // The adapter must exist before loadReplies, which calls adapter.notifyDataSetChanged.
        adapter = new ReplyAdapter();
        replyList.setAdapter(adapter);
        loadReplies();
    }

    /**
     * 对话列表的适配器，区分开发者回复和用户回复
     */
    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        @Override
        public int getCount() {
            return conversation.a().size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.a().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            com.umeng.fb.f.b reply = conversation.a().get(position);

            // Rows whose c field equals "dev_reply" use the developer layout; every other value,
            // including null, uses the user layout.
            return "dev_reply".equals(reply.c) ? viewTypeDev : viewTypeUser;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final com.umeng.fb.f.b reply = conversation.a().get(position);
            ViewHolder holder;
            // Recycled views always match the row's layout, because getItemViewType keeps the two
            // layouts in separate pools.
            if (convertView == null) {
                View rowView;
                if ("dev_reply".equals(reply.c)) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.custom_fb_dev_reply, null);
                } else {
                    rowView = LayoutInflater.from(context).inflate(R.layout.custom_fb_user_reply, null);
                }
                holder = new ViewHolder();
                holder.contentText = (TextView) rowView
                        .findViewById(R.id.fb_reply_content);
                holder.progressBar = (ProgressBar) rowView
                        .findViewById(R.id.fb_reply_progressBar);
                holder.failedIcon = (ImageView) rowView
                        .findViewById(R.id.fb_reply_state_failed);
                holder.dateText = (TextView) rowView
                        .findViewById(R.id.fb_reply_date);
                rowView.setTag(holder);
                convertView = rowView;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.contentText.setText(reply.a);

            // 用户的反馈设置一个圆圈或小旋转符号，反馈成功后消失
            if (!"dev_reply".equals(reply.c)) {
                // The failed icon and the progress bar are each set both ways, so a recycled user
                // row never keeps the previous row's state.
                if ("not_sent".equals(reply.g)) {
                    holder.failedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.failedIcon.setVisibility(View.GONE);
                }
                if ("sending".equals(reply.g)) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
            // 与下一条反馈之间的时间间隔大于100秒，则在反馈下面显示时间
            holder.dateText.setVisibility(View.GONE);
            // The last row never shows a date. Worked example: reply.f = 1,000,000 and next f =
            // 1,150,000 give a gap of 150,000 ms, which is above 1*100*1000 = 100,000 ms, so the
            // date shows.
            if (position + 1 < conversation.a().size()) {
                com.umeng.fb.f.b nextReply = conversation.a().get(position + 1);
                if (nextReply.f - reply.f > 1 * 100 * 1000) {
                    Date date = new Date(reply.f);
                    // Formats in the device's default time zone and locale.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    holder.dateText.setText(format.format(date));
                    holder.dateText.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView contentText;
            ProgressBar progressBar;
            ImageView failedIcon;
            TextView dateText;
        }

    }


}
