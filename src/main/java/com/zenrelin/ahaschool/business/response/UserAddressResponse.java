package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.UserAddressBean;

import java.util.List;

/**
 * Typed response whose payload is a list of UserAddressBean; it adds no members.
 */
public class UserAddressResponse extends BusinessResponse<List<UserAddressBean>> {
}
