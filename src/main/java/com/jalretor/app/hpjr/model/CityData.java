/*
 * Wraps a list of CityItem district entries with a result code and a message; getList exposes the
 * list, and r and msg appear in toString.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class CityData implements Serializable {
    private List<CityItem> list;      //城市数据  城区数据内容
    private String r;    //码值
    private String msg;   //提示信息

    private static final long serialVersionUID = 1L;

    public List<CityItem> getList() {
        return list;
    }

    @Override
    public String toString() {
        // The output is labelled City rather than CityData.
        return "City{" +
                "list=" + list +
                ", r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
} //城市数据
