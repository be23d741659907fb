/*
 * Reply listing transactions: a list of TransactionRecordItem entries with a result code and a
 * message; getList and getResultCode expose the list and the code.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class TransactionRecord2 implements Serializable {
    private List<TransactionRecordItem> list;     //当前页面数据  单个交易记录
    private String r;    //码值
    private String msg;    //提示

    private static final long serialVersionUID = 1L;

    public String getResultCode() {
        return r;
    }

    public List<TransactionRecordItem> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Printed under the label TransactionRecord, not TransactionRecord2.
        return "TransactionRecord{" +
                "list=" + list +
                ", r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}//交易记录
