package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.HomeCampusesCuriousStarBean;

/**
 * Typed response whose payload is a HomeCampusesCuriousStarBean; it adds no members.
 */
public class HomeCampusesCuriousStarResponse extends BusinessResponse<HomeCampusesCuriousStarBean> {
}
