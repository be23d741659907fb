/*
 * Serializable page of MoneyBackItem entries, carrying the result code r, a message and the paging
 * values curPage and pageSize.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class MoneyBackPage implements Serializable
{
    private static final long serialVersionUID = 1;
    private List<MoneyBackItem> list;
    /**
     * curPage and pageSize are Strings with no getters, so paging state can be seen only through
     * toString.
     */
    private String curPage, r, msg, pageSize;

    public List<MoneyBackItem> getList()
    {
        return list;
    }

    public String getResultCode()
    {
        return r;
    }

    @Override
    public String toString()
    {
        return "MyMoneyBack{" + "curPage='" + curPage + '\'' + ", r='" + r + '\'' + ", msg='" + msg + '\'' + ", list=" + list +
                ", pageSize='" + pageSize + '\'' + '}';
    }
}
