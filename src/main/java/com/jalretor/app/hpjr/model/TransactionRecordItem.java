/*
 * Holds one transaction: balance, type, amount, status, order id, time and product name, all as
 * strings.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class TransactionRecordItem implements Serializable {
    private String balance;          // 账户余额
    private String type;            //类型
    private String money;          //金额
    private String status;      //状态
    private String orderId;     //订单号
    /**
     * remarkTime is the text received; sorting records by it needs parsing, since string order
     * matches time order only for fixed-width formats.
     */
    private String remarkTime;    //标记时间
    private String productName;  //产品名称

    private static final long serialVersionUID = 1L;

    public String getProductName() {
        return productName;
    }

    public String getStatus() {
        return status;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRemarkTime() {
        return remarkTime;
    }

    /**
     * type and status are raw strings; any mapping to display text happens outside this class.
     */
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside its quotes, e.g. orderId='null'.
        return "TransactionRecordItem{" +
                "balance='" + balance + '\'' +
                ", type='" + type + '\'' +
                ", money='" + money + '\'' +
                ", status='" + status + '\'' +
                ", orderId='" + orderId + '\'' +
                ", remarkTime='" + remarkTime + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }
}
