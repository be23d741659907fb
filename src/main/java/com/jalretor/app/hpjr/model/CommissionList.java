/*
 * Wraps the per-month CommissionItem list with a result code in r, read through getResultCode, and
 * a message that only toString shows.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class CommissionList implements Serializable {
    private List<CommissionItem> list;  //投资月份数据
    private String r;    //码值
    private String msg;    //提示信息

    private static final long serialVersionUID = 1L;

    public List<CommissionItem> getList() {
        return list;
    }

    /**
     * Returns r unchanged; nothing in this class parses or checks the code.
     */
    public String getResultCode() {
        return r;
    }

    @Override
    public String toString() {
        return "CommissionList{" +
                "list=" + list +
                ", r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
