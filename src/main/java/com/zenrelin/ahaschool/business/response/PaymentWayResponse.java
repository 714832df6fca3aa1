package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.PaymentWayBean;

import java.util.List;

/**
 * Typed response whose payload is a list of PaymentWayBean; it adds no members.
 */
public class PaymentWayResponse extends BusinessResponse<List<PaymentWayBean>> {
}
