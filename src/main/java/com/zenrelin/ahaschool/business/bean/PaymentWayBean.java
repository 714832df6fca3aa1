package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Payment way. type "1"/"14" WeChat, "2" Alipay, "10" balance, "11" Huawei, "16" vivo.
 * enable_status 1 means the way can be used.
 */
public class PaymentWayBean extends BusinessBean {

    public String type;
    public Integer enable_status;

    public PaymentWayBean() {

    }

    public PaymentWayBean(String type) {
        this.type = type;
    }

    public boolean isEnable() {
        return ObjectUtil.equals(enable_status, 1);
    }
}
