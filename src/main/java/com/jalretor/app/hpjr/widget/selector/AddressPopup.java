/*
 * A focusable full-width popup with two single-choice lists. Picking a province reloads the city
 * list with that province's cities from SelectorUtils and checks the first city. The provinces and
 * cities fields keep the same order as their adapters, so a checked position maps straight back to
 * a CityItem. Confirm reads both checked positions, reports the province name, city name and city
 * code to the listener when both are set, and then dismisses.
 */
package com.jalretor.app.hpjr.widget.selector;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.CityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择弹窗：左边省、右边市，默认选中第一项，点“确定”回调所选省、市和市代码。
 */
public class AddressPopup extends PopupWindow {

    private AddressSelector.AddressSelectListener listener;
    private ListView provinceList;
    private ListView cityList;
    private List<CityItem> provinces;
    /**
     * Replaced together with the city list's adapter on each province change, so the checked city
     * position indexes this list.
     */
    private List<CityItem> cities = new ArrayList<CityItem>();

    public AddressPopup(Activity activity, AddressSelector.AddressSelectListener listener) {
        // The last argument makes the popup focusable, so it takes input focus while it is shown.
        super(LayoutInflater.from(activity).inflate(R.layout.address_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        // A non-null background lets setOutsideTouchable dismiss the popup when the user touches
        // outside it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);

        View view = getContentView();
        provinceList = (ListView) view.findViewById(R.id.address_popup_province);
        cityList = (ListView) view.findViewById(R.id.address_popup_city);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        provinces = SelectorUtils.getProvinces();
        provinceList.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, names(provinces)));
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position);
            }
        });
        // Guards against empty data, e.g. when SelectorUtils holds no items; then no row is
        // checked in either list, and confirm only dismisses.
        if (provinces.size() > 0) {
            selectProvince(0);
        }

        view.findViewById(R.id.address_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.address_popup_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private List<String> names(List<CityItem> list) {
        List<String> names = new ArrayList<String>();
        for (CityItem item : list) {
            names.add(item.getName());
        }
        return names;
    }

    /** 选中省并列出它的市 */
    private void selectProvince(int position) {
        // Checking the row in code keeps getCheckedItemPosition right for the default first
        // province, which no click produced.
        provinceList.setItemChecked(position, true);
        cities = SelectorUtils.getCities(provinces.get(position));
        // Setting a new adapter clears the previous checked city, so the first city is checked
        // again below.
        cityList.setAdapter(new ArrayAdapter<String>(provinceList.getContext(),
                android.R.layout.simple_list_item_single_choice, names(cities)));
        // A province without cities leaves no city checked, so confirm reports nothing for it.
        if (cities.size() > 0) {
            cityList.setItemChecked(0, true);
        }
    }

    private void confirm() {
        int provincePos = provinceList.getCheckedItemPosition();
        int cityPos = cityList.getCheckedItemPosition();
        // If either list has no checked row, the callback is skipped but the popup is still
        // dismissed.
        if (provincePos != ListView.INVALID_POSITION && cityPos != ListView.INVALID_POSITION) {
            CityItem city = cities.get(cityPos);
            listener.onSelected(provinces.get(provincePos).getName(), city.getName(), city.getCode());
        }
        dismiss();
    }
}
