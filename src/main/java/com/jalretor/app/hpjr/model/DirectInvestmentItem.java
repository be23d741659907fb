/*
 * Detail reply for one product: a result code, a message and a ProductInfo with the product's
 * fields, reached through getProductInfo.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class DirectInvestmentItem implements Serializable {
    private String r;    //码值
    private String msg;        // 提示信息
    private ProductInfo productInfo;  //产品信息

    private static final long serialVersionUID = 1L;

    public String getResultCode() {
        return r;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    @Override
    public String toString() {
        // productInfo expands through ProductInfo's own long single-line text.
        return "DirectInvestmentItem{" +
                "r='" + r + '\'' +
                ", msg='" + msg + '\'' +
                ", productInfo=" + productInfo +
                '}';
    }
}
