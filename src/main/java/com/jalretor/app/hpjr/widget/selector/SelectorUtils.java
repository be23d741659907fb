/*
 * Keeps the whole province and city list in one static field, read once from a JSON asset with
 * Gson. Provinces and a province's cities are picked out by code pattern. Until init has read the
 * file, or after a read failure, items stays an empty list and both lookups return empty lists.
 */
package com.jalretor.app.hpjr.widget.selector;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.model.CityData;
import com.jalretor.app.hpjr.model.CityItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据：启动时从 assets/city_data.json 读入（CityData 格式）。
 * 代码以“0000”结尾的是省，其余是市，市的前两位与所属省相同。
 */
public class SelectorUtils {

    private static final String CITY_FILE = "city_data.json";

    /**
     * Shared by every caller; init swaps in the parsed list only when the parse produced one.
     */
    private static List<CityItem> items = new ArrayList<CityItem>();

    /**
     * 读入省市数据
     */
    public static void init(Context context) {
        Reader reader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(CITY_FILE), "UTF-8");
            CityData cityData = new Gson().fromJson(reader, CityData.class);
            if (cityData != null && cityData.getList() != null) {
                items = cityData.getList();
            }
        } catch (IOException e) {
            // Read errors are logged and swallowed, so callers get the earlier list instead of an
            // exception.
            Log.e("SelectorUtils", "cannot read " + CITY_FILE, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /** 全部省 */
    public static List<CityItem> getProvinces() {
        List<CityItem> provinces = new ArrayList<CityItem>();
        for (CityItem item : items) {
            // A code ending in four zeros marks a province, e.g. 440000.
            if (item.getCode().endsWith("0000")) {
                provinces.add(item);
            }
        }
        return provinces;
    }

    /** 某省的市 */
    public static List<CityItem> getCities(CityItem province) {
        List<CityItem> cities = new ArrayList<CityItem>();
        // Cities match on the first two characters of the province code, and province codes are
        // left out. For example, province 440000 gives prefix 44, which matches 440300 but not
        // 440000 or 450100.
        String prefix = province.getCode().substring(0, 2);
        for (CityItem item : items) {
            if (item.getCode().startsWith(prefix) && !item.getCode().endsWith("0000")) {
                cities.add(item);
            }
        }
        return cities;
    }
}
