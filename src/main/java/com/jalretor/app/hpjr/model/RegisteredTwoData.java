/*
 * Holds only a message and a result code in r; unlike RegisteredData it carries no account and is
 * not Serializable.
 */
package com.jalretor.app.hpjr.model;

public class RegisteredTwoData {
    private String msg;
    private String r;

    public String getMsg() {
        return msg;
    }

    public String getResultCode() {
        return r;
    }

    @Override
    public String toString() {
        return "RegisteredTwoData{" +
                "r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
