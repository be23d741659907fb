package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

/**
 * Home page content: the banners and the six recommended products the home cards show.
 */
public class AppConfig implements Serializable
{
    private static final long serialVersionUID = 1;
    private String r, msg;
    private List<BannerItem> banners;
    private List<RecommendItem> list;

    /**
     * May be null when the response carries no banners.
     */
    public List<BannerItem> getBanners()
    {
        return banners;
    }

    /**
     * The recommended products, in card order.
     */
    public List<RecommendItem> getList()
    {
        return list;
    }
}
