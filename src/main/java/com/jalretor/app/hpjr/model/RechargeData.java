/*
 * Reply to a recharge request: a result code, a message and a RechargeInfo holding the payment
 * parameters, exposed through getRecharge.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class RechargeData implements Serializable {
    private String msg;     //提示
    private String r;    //码值
    private RechargeInfo recharge;

    private static final long serialVersionUID = 1L;

    public String getMsg() {
        return msg;
    }

    public String getResultCode() {
        return r;
    }

    /**
     * Returns null unless the field was filled, so check it before reading RechargeInfo values.
     */
    public RechargeInfo getRecharge() {
        return recharge;
    }

    @Override
    public String toString() {
        return "RechargeData{" +
                "msg='" + msg + '\'' +
                ", r='" + r + '\'' +
                ", recharge=" + recharge +
                '}';
    }
}
