/*
 * Reply after registration: a result code, a message and an AccountInfo, exposed through
 * getAccount.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class RegisteredData implements Serializable {
    private String r;    //码值
    private String msg;         //提示
    private AccountInfo account;    //账户

    private static final long serialVersionUID = 1L;

    public String getResultCode() {
        return r;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored AccountInfo reference, which is null if it was never filled.
     */
    public AccountInfo getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "RegisteredData{" +
                "r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                ", account=" + account +
                '}';
    }
}//注册之后的数据 账号
