package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.QaQuestionBean;

/**
 * Typed response whose payload is a QaQuestionBean; it adds no members.
 */
public class QaQuestionDetailResponse extends BusinessResponse<QaQuestionBean> {
}
