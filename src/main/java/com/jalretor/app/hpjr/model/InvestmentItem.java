/*
 * Serializable record of one investment order: amounts, dates, product name, cycle, rate, type and
 * status values, all kept as Strings. Only eleven of its nineteen String fields have getters. The
 * other eight (custNm, id, isTransfer, matchMoney, orderId, status, userId and valueTime) are
 * visible only in toString.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class InvestmentItem implements Serializable
{
    private static final long serialVersionUID = 1;
    private String actualMoney, clearTime, custNm, id, isTransfer, matchMoney, orderId, payTime, pid, productCycle, productName, productRate,
            productType, status, userId, valueTime, investId, reBuyStatus, addRate;
    /**
     * Nothing in the class changes it from false, and it appears only in toString.
     */
    private boolean isExpansion = false;

    public String getAddRate()
    {
        return addRate;
    }

    public String getActualMoney()
    {
        return actualMoney;
    }

    public String getClearTime()
    {
        return clearTime;
    }

    public String getPayTime()
    {
        return payTime;
    }

    public String getPid()
    {
        return pid;
    }

    public String getProductCycle()
    {
        return productCycle;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getProductRate()
    {
        return productRate;
    }

    public String getProductType()
    {
        return productType;
    }

    public String getInvestId()
    {
        return investId;
    }

    public String getReBuyStatus()
    {
        return reBuyStatus;
    }

    @Override
    public String toString()
    {
        // Prints every field, including those without getters, so it is the only place this class
        // exposes them.
        return "InvestmentItem{" + "actualMoney='" + actualMoney + '\'' + ", clearTime='" + clearTime + '\'' + ", custNm='" + custNm + '\'' +
                ", id='" + id + '\'' + ", isTransfer='" + isTransfer + '\'' + ", matchMoney='" + matchMoney + '\'' + ", orderId='" + orderId +
                '\'' + ", payTime='" + payTime + '\'' + ", pid='" + pid + '\'' + ", productCycle='" + productCycle + '\'' + ", productName='" +
                productName + '\'' + ", productRate='" + productRate + '\'' + ", productType='" + productType + '\'' + ", status='" + status +
                '\'' + ", userId='" + userId + '\'' + ", valueTime='" + valueTime + '\'' + ", investId='" + investId + '\'' + ", reBuyStatus='" +
                reBuyStatus + '\'' + ", addRate='" + addRate + '\'' + ", isExpansion=" + isExpansion + '}';
    }
}
