package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.List;

/**
 * Answer to a question. thumbup_status 1 means the user gave it a thumb.
 */
public class QaAnswerBean extends BusinessBean {

    public String id;
    public String answer;
    public String answer_time;
    public int thumbup_count;
    public Integer thumbup_status;
    public List<PictureBean> answer_pics;
    public UserInfoBean user;
    public QaQuestionBean.RoleBean role;

    public boolean isThumbed() {
        return ObjectUtil.equals(thumbup_status, 1);
    }
}
