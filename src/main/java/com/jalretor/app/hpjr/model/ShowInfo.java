/*
 * Holds three strings (activityNum, income and teamNumber) and exposes them only in its toString
 * text.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class ShowInfo implements Serializable {
    private String activityNum;   //活动号
    private String income;        //收入
    private String teamNumber;    //团队number

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "ShowInfo{" +
                "activityNum='" + activityNum + '\'' +
                ", income='" + income + '\'' +
                ", teamNumber='" + teamNumber + '\'' +
                '}';
    }
}
