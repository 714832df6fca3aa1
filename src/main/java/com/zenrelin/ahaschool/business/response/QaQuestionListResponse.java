package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.QaQuestionBean;

import java.util.List;

/**
 * Typed response whose payload is a list of QaQuestionBean; it adds no members.
 */
public class QaQuestionListResponse extends BusinessResponse<List<QaQuestionBean>> {
}
