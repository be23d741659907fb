package com.jalretor.app.hpjr.widget;

import android.view.View;

/**
 * DropDownMenu 选中监听
 */
public interface OnMenuSelectedListener {
    /**
     * @param v   选中的行
     * @param pos 行号
     * @param pId 菜单列号
     */
    void onSelected(View v, int pos, int pId);
}
