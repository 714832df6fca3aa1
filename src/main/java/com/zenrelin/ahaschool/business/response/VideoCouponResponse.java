package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.VideoCouponBean;

/**
 * Typed response whose payload is a VideoCouponBean; it adds no members.
 */
public class VideoCouponResponse extends BusinessResponse<VideoCouponBean> {
}
