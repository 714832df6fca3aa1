package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CouponBean;

import java.util.List;

/**
 * Typed response whose payload is a list of CouponBean; it adds no members.
 */
public class CouponListResponse extends BusinessResponse<List<CouponBean>> {
}
