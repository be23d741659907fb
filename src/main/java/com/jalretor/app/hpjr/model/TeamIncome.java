/*
 * Serializable income summary for a user: income, prevIncome, sumIncome and userId, all Strings
 * with getters.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class TeamIncome implements Serializable
{
    private static final long serialVersionUID = 1;
    private String income, prevIncome, sumIncome, userId;

    public String getIncome()
    {
        return income;
    }

    public String getPrevIncome()
    {
        return prevIncome;
    }

    public String getSumIncome()
    {
        return sumIncome;
    }

    public String getUserId()
    {
        return userId;
    }

    @Override
    public String toString()
    {
        // Called by TeamData.toString for its info field, so this label appears nested inside that
        // output.
        return "MyTeamDataItem{" + "income='" + income + '\'' + ", prevIncome='" + prevIncome + '\'' + ", sumIncome='" + sumIncome + '\'' +
                ", userId='" + userId + '\'' + '}';
    }
}
