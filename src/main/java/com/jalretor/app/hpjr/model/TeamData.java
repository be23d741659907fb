/*
 * Serializable response pairing one TeamIncome record with the result code r and message msg, each
 * reached through a getter.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class TeamData implements Serializable
{
    private static final long serialVersionUID = 1;
    private TeamIncome info;
    private String r, msg;

    public String getMsg()
    {
        return msg;
    }

    public TeamIncome getInfo()
    {
        return info;
    }

    public String getResultCode()
    {
        return r;
    }

    @Override
    public String toString()
    {
        // Nests TeamIncome.toString, so the output reads MyTeamData{info=MyTeamDataItem{...},
        // ...}.
        return "MyTeamData{" + "info=" + info + ", r='" + r + '\'' + ", msg='" + msg + '\'' + '}';
    }
}
