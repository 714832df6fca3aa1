package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CreatePosterBean;

/**
 * Typed response whose payload is a CreatePosterBean; it adds no members.
 */
public class CreatePosterResponse extends BusinessResponse<CreatePosterBean> {
}
