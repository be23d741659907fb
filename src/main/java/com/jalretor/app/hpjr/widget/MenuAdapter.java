/*
 * Supplies list rows for a string array, each inflated from menu_list_item with a shared text size
 * and color. When selection display is on, one position is marked with an icon.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    private int textSize;
    private int textColor;
    /**
     * Defaults to 0, so once showSelection is on the first row is marked until another position is
     * set.
     */
    private int selectedPosition;
    private int selectedIconRes;
    private boolean showSelection;

    public MenuAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        this.textColor = Color.BLACK;
        this.textSize = 15;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setShowSelection(boolean show) {
        showSelection = show;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setSelectedIconRes(int resId) {
        selectedIconRes = resId;
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is not reused, so the icon only ever
     * needs to be made visible and is never hidden again.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
        TextView tvItem = (TextView) view.findViewById(R.id.tv_menu_item);
        tvItem.setTextSize(textSize);
        tvItem.setTextColor(textColor);
        tvItem.setText(items[position]);
        if (showSelection && selectedPosition == position) {
            ImageView iv = (ImageView) view.findViewById(R.id.iv_menu_select);
            iv.setVisibility(View.VISIBLE);
            // A resource id of 0, the default, leaves the icon view with the image the layout
            // defines.
            if (selectedIconRes != 0)
                iv.setImageResource(selectedIconRes);
        }
        return view;
    }
}
