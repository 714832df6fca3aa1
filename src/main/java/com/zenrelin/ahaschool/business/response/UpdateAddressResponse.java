package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.UserAddressBean;

/**
 * Typed response whose payload is the saved UserAddressBean; it adds no members.
 */
public class UpdateAddressResponse extends BusinessResponse<UserAddressBean> {
}
