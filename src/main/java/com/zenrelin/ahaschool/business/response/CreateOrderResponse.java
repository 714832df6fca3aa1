package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CreateOrderBean;
import com.zenrelin.ahaschool.business.bean.PaymentCertBean;

/**
 * The created order in data; paycert, beside data in the envelope, holds what the payment SDK
 * needs to pay it.
 */
public class CreateOrderResponse extends BusinessResponse<CreateOrderBean> {

    public PaymentCertBean paycert;
}
