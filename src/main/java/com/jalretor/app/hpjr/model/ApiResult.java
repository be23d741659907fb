package com.jalretor.app.hpjr.model;

/**
 * Plain reply of a submit request: result code ("1" = success) and message.
 */
public class ApiResult
{
    private String r, msg;

    public String getMsg()
    {
        return msg;
    }

    public String getResultCode()
    {
        return r;
    }
}
