package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.BillboardBean;

/**
 * Typed response whose payload is a BillboardBean; it adds no members.
 */
public class BillboardResponse extends BusinessResponse<BillboardBean> {
}
