/*
 * Holds the same message and result-code pair as ChangePasswordData, but is Serializable with a
 * fixed version id.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class ChangePasswordResult implements Serializable {
    private String msg;    //提示
    private String r;    //码值

    private static final long serialVersionUID = 1L;

    public String getResultCode() {
        return r;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // The output is labelled ChangePassword, not the class name, and prints r before msg.
        return "ChangePassword{" +
                "r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
