/*
 * Serializable team-member entry with realName, regTime, tel and status, all Strings read through
 * getters.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class MemberInfo implements Serializable
{
    private static final long serialVersionUID = 1;
    private String realName, regTime, tel, status;

    public String getRealName()
    {
        return realName;
    }

    public String getRegTime()
    {
        return regTime;
    }

    public String getStatus()
    {
        return status;
    }

    public String getTel()
    {
        return tel;
    }

    @Override
    public String toString()
    {
        // Output is labelled ListItemData rather than MemberInfo, which matters when searching
        // logs.
        return "ListItemData{" + "realName='" + realName + '\'' + ", regTime='" + regTime + '\'' + ", tel='" + tel + '\'' + ", status='" + status +
                '\'' + '}';
    }
}
