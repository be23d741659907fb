/*
 * Holds a list of events with a result code and a message; getList yields the EventsInterfaceItem
 * entries and getResultCode yields r.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class EventsInterface implements Serializable {
    private String r;        //码值
    private String msg;        //提示信息
    private List<EventsInterfaceItem> list;      //单个活动

    private static final long serialVersionUID = 1L;

    public String getResultCode() {
        return r;
    }

    public List<EventsInterfaceItem> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Fields print in the order r, msg, list, which matches their declaration order.
        return "EventsInterface{" +
                "r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                ", list=" + list +
                '}';
    }
}//活动
