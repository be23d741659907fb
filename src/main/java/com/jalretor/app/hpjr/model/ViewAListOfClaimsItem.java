/*
 * Holds one claim row: contract number, current and original amount, type, name, ID card number,
 * borrow type and term, all as strings.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class ViewAListOfClaimsItem implements Serializable {
    private String contractNo;             // 合同号
    /**
     * amt and originAmt are both kept as text; compare them only after parsing, since string order
     * puts "900" after "5000".
     */
    private String amt;        //金额
    /**
     * type and borrowType are two separate fields; only borrowType has a getter.
     */
    private String type;           //类型
    private String name;            //名字
    private String idCard;          //身份证号
    private String borrowType;     //借款类型
    private String limit;           //期限
    private String originAmt;       //原始金额

    private static final long serialVersionUID = 1L;

    public String getContractNo() {
        return contractNo;
    }

    public String getAmt() {
        return amt;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the ID card number unmasked, and toString also prints it next to the name.
     */
    public String getIdCard() {
        return idCard;
    }

    public String getBorrowType() {
        return borrowType;
    }

    public String getLimit() {
        return limit;
    }

    public String getOriginAmt() {
        return originAmt;
    }

    @Override
    public String toString() {
        return "ViewAListOfClaimsItem{" +
                "contractNo='" + contractNo + '\'' +
                ", amt='" + amt + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", idCard='" + idCard + '\'' +
                ", borrowType='" + borrowType + '\'' +
                ", limit='" + limit + '\'' +
                ", originAmt='" + originAmt + '\'' +
                '}';
    }
}
