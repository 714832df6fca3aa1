/*
 * Short video entry that also serves as a cursor over its recommendation list. resetShortVideoBean
 * copies the chosen list item's display and state fields into this bean so it becomes the current
 * video. setLastPlayTime writes the play position back into the list item at recommend_position.
 * The string constants are the values held in collect_status and thumbup_status.
 */
package com.zenrelin.ahaschool.business.bean;

import androidx.annotation.NonNull;

import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.List;

public class ShortMediaBean extends MediaBean implements Cloneable {

    public static final String SUBSCRIBED = "1";
    public static final String UNSUBSCRIBE = "2";

    public static final String THUMB = "1";
    /**
     * 取消点赞
     */
    public static final String CANCEL_THUMB = "2";

    public String course_id;
    public String course_title;
    public String seconds;
    public String brief;
    public String trace_id;
    public String share_url;
    public String collect_status;
    public String thumbup_num;
    public String thumbup_status;
    public Integer type;
    /**
     * 当前视频索引
     */
    public int recommend_position;
    /**
     * 视频集合
     */
    public List<ShortMediaBean> recommend_video_list;
    public Integer has_permission;

    public boolean isCollected() {
        return ObjectUtil.equals(collect_status, SUBSCRIBED);
    }

    public boolean isThumbed() {
        return ObjectUtil.equals(thumbup_status, THUMB);
    }

    public boolean isCourseVideo() {
        return ObjectUtil.equals(type, 2);
    }

    public boolean hasCoursePermission() {
        return ObjectUtil.equals(has_permission, 1);
    }

    public void setLastPlayTime(int position) {
        // Only the upper bound is checked. The position is stored on the list item, not on this
        // bean.
        if (recommend_video_list != null && recommend_position < recommend_video_list.size()) {
            ShortMediaBean item = recommend_video_list.get(recommend_position);
            item.last_play_time = position;
        }
    }

    @NonNull
    @Override
    public ShortMediaBean clone() throws CloneNotSupportedException {
        // Calls the superclass clone and casts the result to this type.
        return (ShortMediaBean) super.clone();
    }

    public void resetShortVideoBean(int index) {
        // The index is stored before the bounds check, so an out-of-range index moves the cursor
        // but leaves the fields unchanged. A null item is skipped the same way.
        recommend_position = index;
        if (recommend_video_list != null && index < recommend_video_list.size()) {
            ShortMediaBean item = recommend_video_list.get(index);
            if (item != null) {
                resetShortVideoData(item);
            }
        }
    }

    private void resetShortVideoData(ShortMediaBean mediaBean) {
        // Copies sixteen fields. recommend_video_list, recommend_position and every field not
        // listed keep this bean's values.
        id = mediaBean.id;
        title = mediaBean.title;
        cover_url = mediaBean.cover_url;
        video_url = mediaBean.video_url;
        collect_status = mediaBean.collect_status;
        thumbup_status = mediaBean.thumbup_status;
        thumbup_num = mediaBean.thumbup_num;
        type = mediaBean.type;
        brief = mediaBean.brief;
        trace_id = mediaBean.trace_id;
        share_url = mediaBean.share_url;
        course_title = mediaBean.course_title;
        course_id = mediaBean.course_id;
        has_permission = mediaBean.has_permission;
        last_play_time = mediaBean.last_play_time;
        seconds = mediaBean.seconds;
    }

}
