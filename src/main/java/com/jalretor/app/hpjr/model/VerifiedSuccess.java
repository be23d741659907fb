/*
 * Holds a message and result-code pair without name or ID fields, and is not Serializable, unlike
 * VerifiedInfo.
 */
package com.jalretor.app.hpjr.model;

public class VerifiedSuccess {
    private String msg;    //信息
    private String r;   //码值

    public String getMsg() {
        return msg;
    }

    public String getResultCode() {
        return r;
    }

    @Override
    public String toString() {
        return "VerifiedSuccess{" +
                "msg='" + msg + '\'' +
                ", r='" + r + '\'' +
                '}';
    }
}
