/*
 * Holds a result code r and a message msg with getters; its toString prints the label
 * JudgmentData, so its log lines match that class.
 */
package com.jalretor.app.hpjr.model;

public class JudgmentResult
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
