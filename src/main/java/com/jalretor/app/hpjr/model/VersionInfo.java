package com.jalretor.app.hpjr.model;

import java.io.Serializable;

/**
 * The newest released version: its name and where its package is downloaded from.
 */
public class VersionInfo implements Serializable
{
    private static final long serialVersionUID = 1;
    private String versionName, url;

    public String getVersionName()
    {
        return versionName;
    }

    public String getUrl()
    {
        return url;
    }
}
