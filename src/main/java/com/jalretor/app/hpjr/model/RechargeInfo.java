/*
 * Holds the parameters for a recharge payment: amount, account login, merchant number, merchant
 * serial number, back-end and page notify addresses, and a signature, all as strings.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;

public class RechargeInfo implements Serializable {
    private String amt;      //金额
    /**
     * Fields keep snake_case names while the getters use camelCase, e.g. back_notify_url is read
     * through getBackNotifyUrl. Renaming a field also renames it in Java-serialized form, so older
     * serialized copies would leave it null.
     */
    private String back_notify_url;   //后台通知地址
    private String login_id;      //账户
    private String mchnt_cd; //商户号
    private String mchnt_txn_ssn; //商户流水号
    private String page_notify_url;   //页面通知地址
    /**
     * Returned as received; this class neither computes nor verifies it.
     */
    private String signature; //签名

    private static final long serialVersionUID = 1L;

    public String getAmt() {
        return amt;
    }

    public String getBackNotifyUrl() {
        return back_notify_url;
    }

    public String getLoginId() {
        return login_id;
    }

    public String getMchntCd() {
        return mchnt_cd;
    }

    public String getMchntTxnSsn() {
        return mchnt_txn_ssn;
    }

    public String getPageNotifyUrl() {
        return page_notify_url;
    }

    public String getSignature() {
        return signature;
    }


    @Override
    public String toString() {
        // The account login and the signature are both included in the printed text.
        return "Recharge{" +
                "amt='" + amt + '\'' +
                ", back_notify_url='" + back_notify_url + '\'' +
                ", login_id='" + login_id + '\'' +
                ", mchnt_cd='" + mchnt_cd + '\'' +
                ", mchnt_txn_ssn='" + mchnt_txn_ssn + '\'' +
                ", page_notify_url='" + page_notify_url + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
