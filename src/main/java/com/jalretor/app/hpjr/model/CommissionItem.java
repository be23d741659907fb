/*
 * Holds one month's commission figures, split into direct and indirect royalty, turnover and
 * investment sums, all kept as strings. It also carries a month number and an expanded flag that
 * the holder sets and reads. Nothing in the class computes or checks the figures.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class CommissionItem implements Serializable {
    /**
     * This is display state, not data from the reply: it starts false and changes only through
     * setExpansion. It is not transient, so Java serialization carries it along with the figures.
     */
    private boolean isExpansion = false;         //是否展开

    private String directroyalty;            // 直接佣金
    /**
     * This is an int, unlike the other figures, so an absent value reads as 0 rather than null.
     */
    private int month;             //月份
    private String directTurnover;       //直接交易额
    private String indirectTurnover;    //间接交易额
    private String indirectroyalty;  //间接佣金
    private String directSum;     //直接总投资额
    private String indirectSum;   //间接总投资额

    private static final long serialVersionUID = 1L;

    public void setExpansion(boolean expansion) {
        isExpansion = expansion;
    }

    public boolean isExpansion() {
        return isExpansion;
    }

    public String getDirectroyalty() {
        return directroyalty;
    }

    public String getDirectSum() {
        return directSum;
    }

    public String getDirectTurnover() {
        return directTurnover;
    }

    public String getIndirectroyalty() {
        return indirectroyalty;
    }

    public String getIndirectSum() {
        return indirectSum;
    }

    public String getIndirectTurnover() {
        return indirectTurnover;
    }

    public int getMonth() {
        return month;
    }

    /**
     * The output omits isExpansion, so two items that differ only in expanded state print the
     * same; it is labelled CommissionListData.
     */
    @Override
    public String toString() {
        return "CommissionListData{" +
                "directroyalty='" + directroyalty + '\'' +
                ", month=" + month +
                ", directTurnover='" + directTurnover + '\'' +
                ", indirectTurnover='" + indirectTurnover + '\'' +
                ", indirectroyalty='" + indirectroyalty + '\'' +
                ", directSum='" + directSum + '\'' +
                ", indirectSum='" + indirectSum + '\'' +
                '}';
    }
} //一个月的佣金信息
