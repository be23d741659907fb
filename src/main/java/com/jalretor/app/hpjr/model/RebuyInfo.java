/*
 * Holds a message and a result code in r; it has the same shape and the same printed label, Rebuy,
 * as RebuyResult.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class RebuyInfo implements Serializable {
    private String msg;
    private String r;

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
