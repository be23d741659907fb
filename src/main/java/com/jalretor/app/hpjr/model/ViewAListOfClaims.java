/*
 * Reply listing claims: a result code, a message and a list of ViewAListOfClaimsItem, kept in a
 * field named data rather than list and read through getData.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class ViewAListOfClaims implements Serializable {
    private String r;              //码值
    private String msg;                   //信息
    private List<ViewAListOfClaimsItem> data;    //债权列表

    private static final long serialVersionUID = 1L;

    public String getResultCode() {
        return r;
    }

    public List<ViewAListOfClaimsItem> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ViewAListOfClaims{" +
                "r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
} // 查看债权列表
