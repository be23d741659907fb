package com.jalretor.app.hpjr.model;

import java.io.Serializable;

/**
 * Reply of the second password-recovery step; resCode is handed on to the third step.
 */
public class AppSettings implements Serializable
{
    private static final long serialVersionUID = 1;
    private String r, msg, resCode;

    public String getResultCode()
    {
        return r;
    }

    public String getMsg()
    {
        return msg;
    }

    public String getResCode()
    {
        return resCode;
    }
}
