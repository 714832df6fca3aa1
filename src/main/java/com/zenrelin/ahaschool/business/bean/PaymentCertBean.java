package com.zenrelin.ahaschool.business.bean;

/**
 * Payment certificate of an order. data.result is the payment SDK's order string (JSON for
 * Alipay and WeChat).
 */
public class PaymentCertBean extends BusinessBean {

    public CertDataBean data;

    public static class CertDataBean extends BusinessBean {
        public String result;
    }
}
