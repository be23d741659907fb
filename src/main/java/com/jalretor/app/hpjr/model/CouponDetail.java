/*
 * Serializable detail record for one coupon, with amount, name, validity, scope and condition all
 * held as Strings.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class CouponDetail implements Serializable
{
    private static final long serialVersionUID = 1;
    private String money, name, validTime, scope, condition;
    /**
     * Starts at 1, has no accessor and is not in toString, so nothing outside the class can read
     * it.
     */
    private int judgment = 1;

    public String getMoney()
    {
        return money;
    }

    public String getName()
    {
        return name;
    }

    public String getValidTime()
    {
        return validTime;
    }

    public String getScope()
    {
        return scope;
    }

    public String getCondition()
    {
        return condition;
    }

    @Override
    public String toString()
    {
        return "PackageDetailsItem{" + "name='" + name + '\'' + ", validTime='" + validTime + '\'' + ", scope='" + scope + '\'' + ", condition='" +
                condition + '\'' + ", money ='" + money + '\'' + '}';
    }
}
