/*
 * Serializable wrapper around a list of MemberInfo entries; with no toString override, printing it
 * shows only the default class name and hash.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class TeamList implements Serializable
{
    private static final long serialVersionUID = 1;
    private List<MemberInfo> list;

    public List<MemberInfo> getList()
    {
        return list;
    }
}
