/*
 * Holds the same message and result-code pair as RebuyInfo; both print under the label Rebuy, so
 * log lines alone cannot tell the two classes apart.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class RebuyResult implements Serializable {
    private String msg; //提示
    private String r;   //码值

    private static final long serialVersionUID = 1L;

    public String getResultCode() {
        return r;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Rebuy{" +
                "r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
