/*
 * Serializable snapshot of a user's account: balances, identity details, bank card and flags.
 * Every field is a String exposed through a read-only getter. Nothing in the class assigns the
 * fields, so any values come from outside it, and callers must parse the money amounts before
 * doing arithmetic.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class AccountInfo implements Serializable
{
    /**
     * Kept at 1; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1;
    private String balance;
    private String name;
    private String userId;
    private String idCard;
    private String mobile;
    private String bankCard;
    /**
     * This flag and withdrawState are Strings, not booleans, so checks on them compare text.
     */
    private String isBorrower;
    private String freezeMoney;
    private String principalMoney;
    private String invest;
    private String totalIncome;
    private String withdrawState;
    private String linkParam;

    public String getIsBorrower()
    {
        return isBorrower;
    }

    public String getBalance()
    {
        return balance;
    }

    public String getBankCard()
    {
        return bankCard;
    }

    public String getFreezeMoney()
    {
        return freezeMoney;
    }

    public String getIdCard()
    {
        return idCard;
    }

    public String getInvest()
    {
        return invest;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getName()
    {
        return name;
    }

    public String getPrincipalMoney()
    {
        return principalMoney;
    }

    public String getTotalIncome()
    {
        return totalIncome;
    }

    public String getUserId()
    {
        return userId;
    }

    /**
     * "1" when withdrawing is not allowed.
     */
    public String getWithdrawState()
    {
        return withdrawState;
    }

    /**
     * Appended to the activity-page link opened after logging in.
     */
    public String getLinkParam()
    {
        return linkParam;
    }

    @Override
    public String toString()
    {
        // Leaves out withdrawState and linkParam, so log output from this method does not show
        // them.
        return "Account{" +
                "userId='" + userId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", freezeMoney='" + freezeMoney + '\'' +
                ", principalMoney='" + principalMoney + '\'' +
                ", invest='" + invest + '\'' +
                ", balance='" + balance + '\'' +
                ", name='" + name + '\'' +
                ", idCard='" + idCard + '\'' +
                ", bankCard='" + bankCard + '\'' +
                ", totalIncome='" + totalIncome + '\'' +
                ", isBorrower='" + isBorrower + '\'' +
                '}';
    }
}
