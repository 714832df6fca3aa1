package com.zenrelin.ahaschool.business.request;

import com.zenrelin.ahaschool.business.bean.PictureBean;

import java.util.List;

/**
 * An answer to a question of a room (lesson).
 */
public class PostAnswerRequest extends BusinessRequest {

    public String question_id;
    public String room_id;
    public String answer;
    public List<PictureBean> answer_pics;
}
