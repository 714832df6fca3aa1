package com.zenrelin.ahaschool.business.request;

import com.zenrelin.ahaschool.business.bean.PictureBean;

import java.util.List;

/**
 * A question asked in a room (lesson), optionally tagged with one of its video points.
 */
public class AskQuestionRequest extends BusinessRequest {

    public String room_id;
    public String video_group_id;
    public String point_id;
    public String content;
    public List<PictureBean> question_pics;
}
