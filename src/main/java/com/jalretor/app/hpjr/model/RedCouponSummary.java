/*
 * Holds one coupon summary: condition, amount, name, applicable scope, coupon id and validity,
 * stored as strings.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class RedCouponSummary implements Serializable {
    private String condition;    //条件
    private String money;        //金额
    private String name;         //名字
    private String scope;        //可适用产品
    private String couponId;     //优惠券号
    private String validTime;    //有效期限

    public String getCondition() {
        return condition;
    }

    public String getMoney() {
        return money;
    }

    public String getScope() {
        return scope;
    }

    public String getValidTime() {
        return validTime;
    }

    /**
     * Declared after the getters; its position has no effect on serialization, only its value
     * does.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        // Prints under the label TypeRed, which RedPaper and UsableRedCoupon also use, so the
        // label alone does not show which class produced a line.
        return "TypeRed{" +
                "condition='" + condition + '\'' +
                ", money='" + money + '\'' +
                ", name='" + name + '\'' +
                ", scope='" + scope + '\'' +
                ", couponId='" + couponId + '\'' +
                ", validTime='" + validTime + '\'' +
                '}';
    }
}
