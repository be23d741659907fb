/*
 * Plain holder for a result code r and a message msg, read through getters; it does not implement
 * Serializable.
 */
package com.jalretor.app.hpjr.model;

public class JudgmentData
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

    @Override
    public String toString()
    {
        return "JudgmentData{" + "msg='" + msg + '\'' + ", r='" + r + '\'' + '}';
    }
}
