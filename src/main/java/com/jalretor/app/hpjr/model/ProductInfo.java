/*
 * Describes one product and its borrower. The product side covers financing terms (amounts, rate,
 * cycle, interest methods, share counts), identity and type. The borrower side covers personal,
 * job and income details, plus the house location and current residence, each split into province,
 * city, district and area. Every field is a string filled from outside the class, since it
 * declares no setter or constructor, and getters expose a subset of the fields. toString gives a
 * single-line dump.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    /**
     * approvalAmount, financingAmount and atleastMoney are strings, so sums or comparisons need
     * parsing first; a null or empty value makes that parsing throw.
     */
    private String approvalAmount;     // 批准额度
    private String atleastMoney;      //起投金额
    private String calcInterestWay;   //计息方式
    private String companyName;      //单位名称
    private String contractNo;      //合同编号
    private String createTime;      //创建时间
    private String degree;         // 学历
    private String dept;          //部门
    private String endTime;      // 结束时间
    private String financingAmount; //融资额
    /**
     * hasCopies and leftCopies are separate strings; nothing here checks that they are consistent
     * with each other.
     */
    private String hasCopies;     //已发份数
    /**
     * The house group (area, city, district, province) is separate from the now group below; keep
     * the two apart when reading or displaying them.
     */
    private String houseArea;    //归属地区
    private String houseCity;   //归属城市
    private String houseDistrict; //归属县区
    private String houseProvince; //归属省份
    private String leftCopies;    //剩余份数
    private String loanApplication;   //借款用途
    private String marry;        //婚姻状况
    private String nowArea;      //现住地区
    private String nowCity;     //现住市区
    private String nowDistrict;   //现住县区
    private String nowProvince;  //现住省份
    private String payInterestWay;   //付息方式
    private String position;   //职位
    private String productCycle;  //产品周期
    private String productId;  //产品id
    private String productName;  //产品名称
    /**
     * productRate and productSubrate are separate strings; combining them into one shown rate is
     * left to the caller.
     */
    private String productRate;  //产品利率
    private String productSign;   //产品标识
    private String productSubrate;  //产品副利率
    private String productType;   //产品类型
    private String progress;    //进度
    private String realName;    //真实姓名
    private String roomType;   //房屋类型
    private String sex;    //性别
    private String startTime;   //开始时间
    private String status;   //状态
    private String userCount;
    private String wages;    //工资
    /**
     * The xd fields form a second cycle, type and name beside productCycle, productType and
     * productName; getters exist for the xd trio but not for the plain three.
     */
    private String xdProductCycle;    //小贷周期
    private String xdProductType;   //小贷类型
    private String xdProductName;  //小贷名称
    private String companyAddress; //公司地址

    /**
     * Stays at 1 so that instances written earlier still read back after compatible field changes;
     * changing it makes older serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;  //用于Serializable 的序列化 和反序列化

    public String getXdProductType() {
        return xdProductType;
    }

    public String getXdProductName() {
        return xdProductName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getAtleastMoney() {
        return atleastMoney;
    }

    /**
     * companyName, dept, position and companyAddress describe the borrower's employer and job.
     */
    public String getCompanyName() {
        return companyName;
    }

    public String getDegree() {
        return degree;
    }

    public String getDept() {
        return dept;
    }

    public String getFinancingAmount() {
        return financingAmount;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getHouseCity() {
        return houseCity;
    }

    public String getHouseDistrict() {
        return houseDistrict;
    }

    public String getHouseProvince() {
        return houseProvince;
    }

    public String getLeftCopies() {
        return leftCopies;
    }

    public String getLoanApplication() {
        return loanApplication;
    }

    public String getNowArea() {
        return nowArea;
    }

    public String getNowCity() {
        return nowCity;
    }

    public String getNowDistrict() {
        return nowDistrict;
    }

    public String getNowProvince() {
        return nowProvince;
    }

    public String getPayInterestWay() {
        return payInterestWay;
    }

    public String getPosition() {
        return position;
    }


    /**
     * Returns productId exactly as received; no format is checked.
     */
    public String getProductId() {
        return productId;
    }//产品id

    @Override
    public String toString() {
        // Prints fields in declaration order, each as name='value', with nulls shown as 'null'.
        // Personal details such as realName and wages are included, so the text carries them
        // wherever it is logged.
        return "ProductInfo{" +
                "approvalAmount='" + approvalAmount + '\'' +
                ", atleastMoney='" + atleastMoney + '\'' +
                ", calcInterestWay='" + calcInterestWay + '\'' +
                ", companyName='" + companyName + '\'' +
                ", contractNo='" + contractNo + '\'' +
                ", createTime='" + createTime + '\'' +
                ", degree='" + degree + '\'' +
                ", dept='" + dept + '\'' +
                ", endTime='" + endTime + '\'' +
                ", financingAmount='" + financingAmount + '\'' +
                ", hasCopies='" + hasCopies + '\'' +
                ", houseArea='" + houseArea + '\'' +
                ", houseCity='" + houseCity + '\'' +
                ", houseDistrict='" + houseDistrict + '\'' +
                ", houseProvince='" + houseProvince + '\'' +
                ", leftCopies='" + leftCopies + '\'' +
                ", loanApplication='" + loanApplication + '\'' +
                ", marry='" + marry + '\'' +
                ", nowArea='" + nowArea + '\'' +
                ", nowCity='" + nowCity + '\'' +
                ", nowDistrict='" + nowDistrict + '\'' +
                ", nowProvince='" + nowProvince + '\'' +
                ", payInterestWay='" + payInterestWay + '\'' +
                ", position='" + position + '\'' +
                ", productCycle='" + productCycle + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productRate='" + productRate + '\'' +
                ", productSign='" + productSign + '\'' +
                ", productSubrate='" + productSubrate + '\'' +
                ", productType='" + productType + '\'' +
                ", progress='" + progress + '\'' +
                ", realName='" + realName + '\'' +
                ", roomType='" + roomType + '\'' +
                ", sex='" + sex + '\'' +
                ", startTime='" + startTime + '\'' +
                ", status='" + status + '\'' +
                ", userCount='" + userCount + '\'' +
                ", wages='" + wages + '\'' +
                ", xdProductCycle='" + xdProductCycle + '\'' +
                ", xdProductType='" + xdProductType + '\'' +
                ", companyAddress='" + companyAddress + '\'' +
                '}';
    }

    /**
     * These borrower getters return values as stored, with no masking.
     */
    public String getRealName() {
        return realName;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getWages() {
        return wages;
    }

    public String getXdProductCycle() {
        return xdProductCycle;
    }
}
