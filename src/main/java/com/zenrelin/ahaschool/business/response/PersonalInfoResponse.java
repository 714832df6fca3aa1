package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.PersonalInfoBean;

/**
 * Typed response whose payload is a PersonalInfoBean; it adds no members.
 */
public class PersonalInfoResponse extends BusinessResponse<PersonalInfoBean> {
}
