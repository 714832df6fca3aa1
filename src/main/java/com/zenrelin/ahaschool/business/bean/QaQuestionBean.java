package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.List;

/**
 * Question asked in a room, optionally tagged with a video point. follow_status 1 followed, 2 not;
 * top_status 1 pins it on top.
 */
public class QaQuestionBean extends BusinessBean {

    public String id;
    public String room_id;
    public String room_no;
    public String video_group_id;
    public String point_title;
    public String content;
    public String created_at;
    public int answer_num;
    public int follow_num;
    public int follow_status;
    public Integer top_status;
    public List<PictureBean> question_pics;
    public UserInfoBean user;
    public RoleBean role;
    public List<QaAnswerBean> answers;

    public boolean isFollow() {
        return follow_status == 1;
    }

    public boolean isOnTop() {
        return ObjectUtil.equals(top_status, 1);
    }

    /**
     * Role of the poster in the course: role_type "1" is the teacher, anything else an assistant.
     */
    public static class RoleBean extends BusinessBean {

        public String role_type;

        public boolean isTeacher() {
            return TextUtils.equals(role_type, "1");
        }
    }
}
