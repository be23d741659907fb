/*
 * Holds one recommended product: id, name, term, rate, minimum purchase and bought count, all as
 * strings.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class RecommendItem implements Serializable {
    private String productId;
    private String name;
    private String limit;
    private String rate;
    private String lowestBuy;
    private String boughtNum;

    private static final long serialVersionUID = 1L;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getLimit() {
        return limit;
    }

    public String getRate() {
        return rate;
    }

    /**
     * Returned as text; compare amounts only after parsing, because string order puts "100" before
     * "50".
     */
    public String getLowestBuy() {
        return lowestBuy;
    }

    @Override
    public String toString() {
        // Prints productId under the key projectId.
        return "RecommendItem{" +
                "projectId='" + productId + '\'' +
                ", name='" + name + '\'' +
                ", limit='" + limit + '\'' +
                ", rate='" + rate + '\'' +
                ", lowestBuy='" + lowestBuy + '\'' +
                ", boughtNum='" + boughtNum + '\'' +
                '}';
    }
}
