/*
 * Reply to an identity check: a message, a result code, a name and an ID number; only the message
 * and the code have getters.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class VerifiedInfo implements Serializable {
    private String msg;       //信息
    private String r;    //码值
    private String name;      //名字
    private String pid;        //身份证

    private static final long serialVersionUID = 1L;

    public String getMsg() {
        return msg;
    }

    public String getResultCode() {
        return r;
    }

    @Override
    public String toString() {
        // The name and ID number are included in the printed text.
        return "Verified{" +
                "msg='" + msg + '\'' +
                ", r='" + r + '\'' +
                ", name='" + name + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }
}
