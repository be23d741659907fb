package com.jalretor.app.hpjr.widget.selector;

import android.app.Activity;

/**
 * 省市选择弹窗的入口
 */
public class AddressSelector {

    public interface AddressSelectListener {
        /**
         * @param province 省名
         * @param city     市名
         * @param cityCode 市代码
         */
        void onSelected(String province, String city, String cityCode);
    }

    /**
     * 建立省市选择弹窗，用 showAtLocation 显示
     */
    public static AddressPopup create(Activity activity, AddressSelectListener listener) {
        return new AddressPopup(activity, listener);
    }
}
