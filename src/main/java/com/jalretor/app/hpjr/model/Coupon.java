/*
 * Serializable coupon summary with three integer counters plus a name and type. Only usable, name
 * and couponType have getters, so used and expire show up only in toString.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class Coupon implements Serializable
{
    private static final long serialVersionUID = 1;
    private int usable, used, expire;
    private String name, couponType;

    public int getUsable()
    {
        return usable;
    }

    public String getName()
    {
        return name;
    }

    public String getCouponType()
    {
        return couponType;
    }

    @Override
    public String toString()
    {
        return "MyPackageItem{" + "usable=" + usable + ", name='" + name + '\'' + ", used=" + used + ", expire=" + expire + ", couponType=" +
                couponType + '}';
    }
}
