/*
 * Business response typed to carry a StarActivityRankingBean payload, with no extra members.
 */
package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.StarActivityRankingBean;

public class StarActivityRankingResponse extends BusinessResponse<StarActivityRankingBean> {
}
