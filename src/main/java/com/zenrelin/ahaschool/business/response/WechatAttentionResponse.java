package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.WechatAttentionBean;

/**
 * Typed response whose payload is a WechatAttentionBean; it adds no members.
 */
public class WechatAttentionResponse extends BusinessResponse<WechatAttentionBean> {
}
