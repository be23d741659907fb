package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's investments plus result code.
 */
public class InvestmentListResponse implements Serializable
{
    private static final long serialVersionUID = 1;
    private List<InvestmentItem> data;
    private String r, msg;

    /**
     * May be null when the response carries no list.
     */
    public List<InvestmentItem> getData()
    {
        return data;
    }

    public String getResultCode()
    {
        return r;
    }
}
