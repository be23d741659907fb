/*
 * Holds one repayment-plan row as three strings: balance, limit and shouldPay.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class RepaymentPlansDataItem implements Serializable {
    private String balance;
    private String limit;      //还款次数
    private String shouldPay;  //还款金额

    private static final long serialVersionUID = 1L;

    /**
     * All three getters return the text as received; format the values for display or parse them
     * before adding them up.
     */
    public String getBalance() {
        return balance;
    }

    public String getLimit() {
        return limit;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    @Override
    public String toString() {
        return "RepaymentPlansDataItem{" +
                "balance='" + balance + '\'' +
                ", limit='" + limit + '\'' +
                ", shouldPay='" + shouldPay + '\'' +
                '}';
    }
}
