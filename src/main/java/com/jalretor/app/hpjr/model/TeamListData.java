/*
 * Serializable response pairing a TeamList with the result code r and message msg.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class TeamListData implements Serializable
{
    private static final long serialVersionUID = 1;
    private TeamList info;
    private String r, msg;

    public TeamList getInfo()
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
        // info prints through Object.toString because TeamList does not override it, so the member
        // list itself is not shown.
        return "MyTeamListData{" + "info=" + info + ", r='" + r + '\'' + ", msg='" + msg + '\'' + '}';
    }
}
