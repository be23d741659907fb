/*
 * Serializable product list row with name, limit, rate and productId, all Strings.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class ListItem implements Serializable
{
    private static final long serialVersionUID = 1;
    private String name, limit, rate, productId;
    /**
     * Has no accessor and is left out of toString, so it stays false and cannot be seen outside
     * the class.
     */
    private boolean isExpansionList = false;

    public String getName()
    {
        return name;
    }

    public String getLimit()
    {
        return limit;
    }

    public String getRate()
    {
        return rate;
    }

    public String getProductId()
    {
        return productId;
    }

    @Override
    public String toString()
    {
        return "ListItem{" + "name='" + name + '\'' + ", limit='" + limit + '\'' + ", rate='" + rate + '\'' + ", productId='" + productId + '\'' + '}';
    }
}
