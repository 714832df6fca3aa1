package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.QaAnswerBean;

import java.util.List;

/**
 * Typed response whose payload is a list of QaAnswerBean; it adds no members.
 */
public class QaAnswerListResponse extends BusinessResponse<List<QaAnswerBean>> {
}
