/*
 * Holds one event entry: title, start and end time, description, status, image and link, all
 * stored as strings.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class EventsInterfaceItem implements Serializable {
    private String title;            //标题
    /**
     * startTime and endTime are kept as the text received; nothing here parses or orders them, so
     * an end earlier than its start passes through unchanged.
     */
    private String startTime;      //开始时间
    private String endTime;        //结束时间
    private String describe;      //描述
    private String status;       //状态
    private String image;        //图片图标
    private String link;         //链接

    private static final long serialVersionUID = 1L;

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        // A missing field shows as the text null inside quotes, e.g. link='null'.
        return "EventsInterfaceItem{" +
                "title='" + title + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", describe='" + describe + '\'' +
                ", status='" + status + '\'' +
                ", image='" + image + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
