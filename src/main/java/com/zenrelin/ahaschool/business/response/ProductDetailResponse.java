package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.ProductDetailBean;

/**
 * Typed response whose payload is a ProductDetailBean; it adds no members.
 */
public class ProductDetailResponse extends BusinessResponse<ProductDetailBean> {
}
