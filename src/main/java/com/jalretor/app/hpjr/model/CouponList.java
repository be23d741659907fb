/*
 * Serializable response wrapper pairing a list of Coupon summaries with the raw result code r and
 * a message.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class CouponList implements Serializable
{
    private static final long serialVersionUID = 1;
    private List<Coupon> list;
    private String r, msg;

    /**
     * Returns r unchanged; msg is reachable only through toString.
     */
    public String getResultCode()
    {
        return r;
    }

    public List<Coupon> getList()
    {
        return list;
    }

    @Override
    public String toString()
    {
        return "MyPackage{" + "r='" + r + '\'' + ", msg='" + msg + '\'' + ", list=" + list + '}';
    }
}
