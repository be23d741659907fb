/*
 * Holds a result code, a message and a list of ListItem records; getResultCode and getList expose
 * the code and the list.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class ConductFinancialTransactions implements Serializable {
    private String r;      //码值
    private String msg;         //提示信息
    private List<ListItem> list;  //交易记录

    private static final long serialVersionUID = 1L;

    public String getResultCode() {
        return r;
    }

    public List<ListItem> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Prints r, msg and list in that order, with any null field shown as the text null.
        return "ConductFinancialTransactions{" +
                "r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                ", list=" + list +
                '}';
    }
}
