/*
 * Holds one banner entry as three strings (a title, an image reference and a link) and exposes the
 * image and link for reading.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class BannerItem implements Serializable {
    private String title;   //标题
    private String img;     //图片
    private String link;    //链接

    private static final long serialVersionUID = 1L;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside its quotes, e.g. img='null'.
        return "BannerItem{" +
                "title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
