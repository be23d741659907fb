/*
 * Holds one district entry as a display name and its code, both strings read through getters.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class CityItem implements Serializable {
    private String name;      //城区
    private String code;     //码值

    private static final long serialVersionUID = 1L;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // The output is labelled CityList and prints the code before the name.
        return "CityList{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
} //城区数据
