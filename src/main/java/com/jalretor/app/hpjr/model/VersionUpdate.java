/*
 * Serializable response wrapping a VersionInfo payload with the result code r and message msg; msg
 * has no getter.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class VersionUpdate implements Serializable
{
    private static final long serialVersionUID = 1;
    private VersionInfo info;
    private String r, msg;

    public VersionInfo getInfo()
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
        return "NewVersionUpdate{" + "info=" + info + ", msg='" + msg + '\'' + ", r='" + r + '\'' + '}';
    }
}
