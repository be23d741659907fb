/*
 * Holds one row of a direct-investment page: title, rate, amount, term, status, progress and
 * project id, each as the raw string received.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class DirectListItem implements Serializable {
    private String title;      // 标题
    /**
     * rate, money, limit and progress are strings, not numbers, so any arithmetic or formatting
     * must parse them first; a null or empty value makes that parsing throw.
     */
    private String rate;       //利率
    private String money;     //金额
    private String limit;    //期限 
    private String status;     //状态
    private String progress;    //进度
    private String projectId;   //项目号

    private static final long serialVersionUID = 1L;

    public String getTitle() {
        return title;
    }

    public String getRate() {
        return rate;
    }

    public String getMoney() {
        return money;
    }

    public String getLimit() {
        return limit;
    }

    public String getProgress() {
        return progress;
    }

    /**
     * Returned unchanged as a string; no numeric form is kept.
     */
    public String getProjectId() {
        return projectId;
    }

    @Override
    public String toString() {
        return "DirectListItem{" +
                "title='" + title + '\'' +
                ", rate='" + rate + '\'' +
                ", money='" + money + '\'' +
                ", limit='" + limit + '\'' +
                ", status='" + status + '\'' +
                ", progress='" + progress + '\'' +
                ", projectId='" + projectId + '\'' +
                '}';
    }
}
