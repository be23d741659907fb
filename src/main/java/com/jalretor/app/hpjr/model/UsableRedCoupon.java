/*
 * Holds one coupon offered for use: the same six strings as RedPaper plus a boolean, isFACheckBox,
 * that starts false.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class UsableRedCoupon implements Serializable {
    /**
     * Nothing in this class assigns it after construction, and toString leaves it out; being
     * non-transient, it is still written by Java serialization.
     */
    private boolean isFACheckBox = false;

    private String condition;    //条件
    private String money;        //金额
    private String name;        //名字
    private String scope;       //可适用产品
    private String couponId;    //优惠券号
    private String validTime;   //有效期限

    private static final long serialVersionUID = 1L;

    public String getCondition() {
        return condition;
    }

    public String getMoney() {
        return money;
    }

    public String getScope() {
        return scope;
    }

    /**
     * couponId is the only identifying field here, so use it rather than name or money to tell
     * coupons apart.
     */
    public String getCouponId() {
        return couponId;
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
