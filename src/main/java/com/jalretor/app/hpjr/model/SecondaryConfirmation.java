/*
 * Reply with a result code, a message and a SecondaryConfirmationData holding a RedPaper and a
 * list of usable coupons, read through getData.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class SecondaryConfirmation implements Serializable {
    private String r;    //码值
    private String msg;           //提示
    private SecondaryConfirmationData data;

    private static final long serialVersionUID = 1L;

    public String getResultCode() {
        return r;
    }

    public SecondaryConfirmationData getData() {
        return data;
    }

    @Override
    public String toString() {
        // data prints through its own toString, labelled DataSecondaryConfirmation.
        return "SecondaryConfirmation{" +
                "r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
