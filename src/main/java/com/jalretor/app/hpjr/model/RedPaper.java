/*
 * Holds a coupon record with the same six string fields as RedCouponSummary and UsableRedCoupon;
 * SecondaryConfirmationData holds one of these as its redPaper.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class RedPaper implements Serializable {
    private String condition;  //条件
    private String money;        //金额
    private String name;        //名字  
    private String scope;       //可适用产品 
    private String couponId;    //优惠券号  
    private String validTime;     //有效期限

    private static final long serialVersionUID = 1L;

    public String getCondition() {
        return condition;
    }

    /**
     * money is text, so parse it before any arithmetic and handle a null or empty value first.
     */
    public String getMoney() {
        return money;
    }

    public String getValidTime() {
        return validTime;
    }

    @Override
    public String toString() {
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
