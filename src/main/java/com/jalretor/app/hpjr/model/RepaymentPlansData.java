/*
 * Holds one page of a repayment schedule: the RepaymentPlansDataItem rows, the page number and
 * page size as strings, a result code and a message.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class RepaymentPlansData implements Serializable {
    private String curPage;     //返回数据的页数
    private String r;      //码值
    private String msg;         //提示信息
    private List<RepaymentPlansDataItem> list;  //当前页面数据
    private String pageSize; //每页显示的条目数

    private static final long serialVersionUID = 1L;

    public List<RepaymentPlansDataItem> getList() {
        return list;
    }

    /**
     * Returns r unchanged; the caller decides success or failure by comparing this string.
     */
    public String getResultCode() {
        return r;
    }

    @Override
    public String toString() {
        return "RepaymentPlansData{" +
                "curPage='" + curPage + '\'' +
                ", r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                ", list=" + list +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }
}//还款计划  每页数据
