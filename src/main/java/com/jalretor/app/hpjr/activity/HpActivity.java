/*
 * Shows the activity centre list. initData sends a GET whose reply comes back through onSuccess,
 * where Gson turns it into an EventsInterface kept in activityResponse. When the result code is
 * "1", its list is wrapped in ActivityAdapter and set on the ListView; each row's picture is
 * loaded with Picasso and shown greyscale unless the item status is "1". A tap reads the same
 * position from activityResponse and opens ProtocolActivity with the item link. setListener must
 * register this activity on both the list and httpRequest for taps and replies to arrive.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.adapter.AbstractListAdapter;
import com.jalretor.app.hpjr.model.EventsInterface;
import com.jalretor.app.hpjr.model.EventsInterfaceItem;
import com.jalretor.app.hpjr.network.ImageUtils;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.DebugLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * Description:活动列表
 */

public class HpActivity extends BaseActivity implements AdapterView.OnItemClickListener, RequestSender.ResponseListener {

    private ListView listView;
    private HpActivity.ActivityAdapter<EventsInterfaceItem> adapter;
    /**
     * Last parsed reply. onItemClick indexes its list by row position, so it has to be the same
     * list the adapter shows.
     */
    private EventsInterface activityResponse;
    /**
     * Reset on every tap, and empty when no user is logged in.
     */
    private String userId = "";

    /**
     * The reply arrives in onSuccess only because setListener registered this activity on
     * httpRequest.
     */
    private void requestActivityList() {
        // 请求活动列表
        httpRequest.get("https://api.app.example/mobile/v1/activity/list", HpActivity.this);
    }

    @Override
    public void onError(String url, String result) {

    }

    @Override
    public void onSuccess(String url, String result) {
        DebugLog.debug("活动==" + result);
        // Gson returns null for empty input; such a reply, or one without a list, shows nothing.
        activityResponse = new Gson().fromJson(result, EventsInterface.class);
        if (activityResponse == null || activityResponse.getList() == null) {
            return;
        }
        // An empty list only raises a toast; with result code "1" the empty list is still set on
        // the view below.
        if (activityResponse.getList().size()==0) {
            Toast.makeText(HpActivity.this,"没有更多数据",Toast.LENGTH_SHORT).show();
        }

        // Any other result code leaves the list's previous adapter in place.
        if(activityResponse.getResultCode().equals("1")){
            adapter = new ActivityAdapter<EventsInterfaceItem>(HpActivity.this, activityResponse.getList());
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void findViewById() {
        listView = (ListView)findViewById(R.id.lv_hp_activity);
    }

    @Override
    public void initData() {
        requestActivityList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_layout);
        getBack();
        setBarTitle("活动中心");
        start();
    }

    /**
     * Binds each EventsInterfaceItem to hp_activity_item_layout; bindView casts getItem to that
     * type whatever T is.
     */
    class ActivityAdapter<T> extends AbstractListAdapter<T> {

        public ActivityAdapter(Context context,List<T> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.hp_activity_item_layout;
        }

        @Override
        public void bindView(View view, int position) {
            EventsInterfaceItem item = (EventsInterfaceItem) getItem(position);
            TextView eventName = findChildView(view,R.id.tv_event_name);
            TextView activityTime = findChildView(view,R.id.tv_activity_time);
            final ImageView photo = findChildView(view, R.id.imag_event_photos);;

            eventName.setText(item.getTitle());
            // Start and end are joined by a dash, so "9:00" and "18:00" give "9:00-18:00".
            activityTime.setText(item.getStartTime() + "-" + item.getEndTime());
            // The URL tag and the cleared bitmap keep a recycled row from showing another item's
            // picture while its own load is pending; the callbacks check the tag before setting a
            // loaded bitmap.
            photo.setTag(item.getImage());
            photo.setImageBitmap(null);
            // Status "1" shows the picture in colour, and any other status passes it through
            // ImageUtils.toGrayscale. Both loads skip Picasso's memory cache.
            if(item.getStatus().equals("1")){
                Picasso.with(HpActivity.this.context).load(item.getImage()).skipMemoryCache().into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                        // A null bitmap falls back to ImageUtils.downloadBitmap, and that result
                        // is set without the tag check.
                        if (b == null) {
                            Bitmap bitmap = ImageUtils.downloadBitmap(item.getImage());
                            photo.setImageBitmap(bitmap);
                        }
                        else {
                            // the view may have been recycled for another item
                            if (item.getImage().equals(photo.getTag())) {
                                photo.setImageBitmap(b);
                            }
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {

                    }
                });
            }else{
                Picasso.with(HpActivity.this.context).load(item.getImage()).skipMemoryCache().into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                        if (b == null) {
                            Bitmap bitmap = ImageUtils.toGrayscale(ImageUtils.downloadBitmap(item.getImage()));
                            photo.setImageBitmap(bitmap);

                        } else {
                            if (item.getImage().equals(photo.getTag())) {
                                Bitmap bitmap = ImageUtils.toGrayscale(b);
                                photo.setImageBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {

                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(context, ProtocolActivity.class);
        // "isWhereOver" marks the activity centre as the source for ProtocolActivity.
        intent.putExtra("isWhereOver", "activity_center");
        // With no logged-in user, the id part of the URL is left empty.
        if (app.userInfo!=null){
            userId = app.userInfo.getAccount().getUserId();
        }else {
            userId = "";
        }
        // For a link L and user id 42 this gives L?app=1&userId=42. It goes out as "imageUrls",
        // while "position" carries the bare link.
        String nameUrl = activityResponse.getList().get(position).getLink()+"?app=1&userId="+userId;
        String url = activityResponse.getList().get(position).getLink()+"?referrerName=";
        intent.putExtra("imageUrls",nameUrl);
        intent.putExtra("position",activityResponse.getList().get(position).getLink());
        context.startActivity(intent);

    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(this);
        httpRequest.setListener(this);
    }


}
