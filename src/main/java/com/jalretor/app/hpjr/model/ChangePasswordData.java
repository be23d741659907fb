/*
 * Carries a message and a result code kept in r; unlike ChangePasswordResult, this class is not
 * Serializable.
 */
package com.jalretor.app.hpjr.model;

public class ChangePasswordData {
    private String msg;             //提示信息
    private String r;             //码值

    public String getMsg() {
        return msg;
    }

    public String getResultCode() {
        return r;
    }

    @Override
    public String toString() {
        return "ChangePasswordData{" +
                "msg='" + msg + '\'' +
                ", r='" + r + '\'' +
                '}';
    }
}
