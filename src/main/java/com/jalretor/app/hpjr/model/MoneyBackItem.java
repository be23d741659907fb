/*
 * Serializable entry of a repayment plan: planned principal, interest, date and cycle plus product
 * details, all Strings.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class MoneyBackItem implements Serializable
{
    private static final long serialVersionUID = 1;
    /**
     * productCycle, productType and status have no getters and appear only in toString; the other
     * five fields are read through getters.
     */
    private String planPrincipal, planCycle, planInterest, productCycle, productType, planDate, productName, status;

    public String getProductName()
    {
        return productName;
    }

    public String getPlanPrincipal()
    {
        return planPrincipal;
    }

    public String getPlanInterest()
    {
        return planInterest;
    }

    public String getPlanDate()
    {
        return planDate;
    }

    public String getPlanCycle()
    {
        return planCycle;
    }

    @Override
    public String toString()
    {
        // Output is labelled MyMoneyBackItem.
        return "MyMoneyBackItem{" + "planCycle='" + planCycle + '\'' + ", productName='" + productName + '\'' + ", productType='" + productType +
                '\'' + ", productCycle='" + productCycle + '\'' + ", planInterest='" + planInterest + '\'' + ", planPrincipal='" + planPrincipal +
                '\'' + ", planDate='" + planDate + '\'' + ", status='" + status + '\'' + '}';
    }
}
