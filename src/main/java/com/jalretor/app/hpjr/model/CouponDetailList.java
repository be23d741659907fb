/*
 * Serializable response wrapper pairing a list of CouponDetail records with the raw result code r
 * and a message.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class CouponDetailList implements Serializable
{
    private static final long serialVersionUID = 1;
    private List<CouponDetail> list;
    private String r, msg;

    /**
     * Returns r unchanged; msg has no getter and appears only in toString.
     */
    public String getResultCode()
    {
        return r;
    }

    public List<CouponDetail> getList()
    {
        return list;
    }

    @Override
    public String toString()
    {
        return "PackageDetails{" + "r='" + r + '\'' + ", msg='" + msg + '\'' + ", list=" + list + '}';
    }
}
