package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a product's bid records plus result code.
 */
public class RecordPageResponse implements Serializable
{
    private static final long serialVersionUID = 1;
    private List<InvestmentRecordItem> data;
    private String r, msg;

    /**
     * May be null when the response carries no list.
     */
    public List<InvestmentRecordItem> getData()
    {
        return data;
    }

    public String getResultCode()
    {
        return r;
    }
}
