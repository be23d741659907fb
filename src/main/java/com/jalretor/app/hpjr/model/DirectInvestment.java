/*
 * Holds one page of direct-investment listings: the DirectListItem rows for that page, the page
 * number and page size as strings, a result code in r and a message.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class DirectInvestment implements Serializable {
    private String curPage;    //返回页数
    private String r;    //码值
    private String msg;    //提示信息
    private List<DirectListItem> list; //当前页面数据
    private String pageSize; //每页显示的条目数

    private static final long serialVersionUID = 1L;

    /**
     * Returns r as given; callers compare it against codes that this class does not define.
     */
    public String getResultCode() {
        return r;
    }

    public String getMsg() {
        return msg;
    }

    public List<DirectListItem> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "DirectInvestment{" +
                "curPage='" + curPage + '\'' +
                ", r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                ", list=" + list +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }
} //直接投资
