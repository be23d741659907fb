package com.jalretor.app.hpjr.model;

import java.io.Serializable;

/**
 * One bid on a product; settleTime is null until the bid is settled, status "0" means it failed.
 */
public class InvestmentRecordItem implements Serializable
{
    private static final long serialVersionUID = 1;
    private String userName, amount, settleTime, createTime, status;

    public String getUserName()
    {
        return userName;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getSettleTime()
    {
        return settleTime;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getStatus()
    {
        return status;
    }
}
