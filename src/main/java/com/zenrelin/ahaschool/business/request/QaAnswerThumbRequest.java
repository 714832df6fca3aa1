package com.zenrelin.ahaschool.business.request;

public class QaAnswerThumbRequest extends BusinessRequest {

    public String answer_id;
    // 1: thumb up, 2: cancel the thumb
    public int thumbup_status;
}
