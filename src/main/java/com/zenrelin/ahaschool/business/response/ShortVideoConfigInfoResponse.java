package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.ShortVideoConfigInfoBean;

/**
 * Typed response whose payload is a ShortVideoConfigInfoBean; it adds no members.
 */
public class ShortVideoConfigInfoResponse extends BusinessResponse<ShortVideoConfigInfoBean> {
}
