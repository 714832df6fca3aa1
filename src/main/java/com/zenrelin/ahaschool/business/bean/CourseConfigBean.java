/*
 * Holds app-wide configuration values (URLs, switches, and category, age, sort and tab lists) and
 * builds filtered views from them. The category and age helpers build lists for filters. The age
 * lookups scan the server age list without the extra "all" entry that getAgeLabelList can add. The
 * "all ages" label comes from App string resources, so that path needs the App instance.
 */
package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseConfigBean extends BusinessBean {

    public String auto_rewal_url;
    public String coupon_url;
    public String coupon_introduce_url;
    public int city_list_latest_version;
    public String customer_url;
    public String support_url;
    public String study_setting_url;
    public String evaluation_url;
    public String booking_courses_url;
    public String my_booking_course_url;
    public String daily_lesson_history_url;
    public String web_domain;
    public String memberprivilege_url;
    public Boolean present_switch;
    public String privacy_policy_url;
    public String customer_agreement_url;
    public String default_search_word;
    public String member_trade_record_url;
    public String study_course_rank_url;
    public String course_subject_url;
    public String member_url;
    public String rank_list_activity_url;
    public String story_url;
    public String lock_course_url;
    public String forward_story_url;
    public String user_home_url;
    public String template_id;
    public String cookie_domain;
    public List<CourseCategoryBean> category_list;
    public List<AgeCategoryBean> age_list;
    public List<CourseSortBean> sort_list_of_mine;
    public List<HomeCampusesTabBean> home_tabs;
    public int time_to_acquire_star;

    /**
     * With isShowAll, the bean's own category_list is returned, not a copy, and it may be null.
     * Otherwise a new list leaves out any entry with id "1", and a null or empty category_list
     * gives an empty list.
     */
    public List<CourseCategoryBean> getCourseCategoryList(boolean isShowAll) {
        List<CourseCategoryBean> courseCategoryBeanList = new ArrayList<>();
        if (isShowAll) {
            courseCategoryBeanList = category_list;
        } else {
            if (category_list != null && !category_list.isEmpty()) {
                for (CourseCategoryBean item : category_list) {
                    if (!TextUtils.equals("1", item.id)) {
                        courseCategoryBeanList.add(item);
                    }
                }
            }
        }
        return courseCategoryBeanList;
    }

    public List<AgeCategoryBean> getAgeLabelList(boolean isShowAll) {
        // Always builds a new list, so callers can add or reorder entries without touching
        // age_list.
        List<AgeCategoryBean> ageLabels = new ArrayList<>();
        if (age_list != null) {
            ageLabels.addAll(age_list);
        }
        if (isShowAll) {
            // The "all ages" entry goes first with id "0". For example, a server list of three
            // ages becomes four.
            ageLabels.add(0, new AgeCategoryBean(App.getInstance().getString(R.string.total_course_filter_total_age), "0"));
        }
        return ageLabels;
    }

    public AgeCategoryBean getAgeCategoryById(String age) {
        // Uses isShowAll false, so id "0" matches only if the server list itself holds it.
        for (AgeCategoryBean item : getAgeLabelList(false)) {
            if (TextUtils.equals(item.id, age)) {
                return item;
            }
        }
        return null;
    }

    public AgeCategoryBean getAgeCategoryByAge(Integer age) {
        if (null == age) {
            return null;
        }
        for (AgeCategoryBean item : getAgeLabelList(false)) {
            // Bounds are inclusive and the first match wins. For an entry with min 3 and max 6,
            // ages 3 and 6 both match. Entries missing either bound are skipped.
            if (item.max != null && item.min != null && age <= item.max && age >= item.min) {
                return item;
            }
        }
        return null;
    }

    public boolean showGiftDialog() {
        return ObjectUtil.equals(present_switch, true);
    }

    public boolean isEmpty() {
        // Returns true only when all three fields are null; an empty list still counts as present.
        return category_list == null &&
                age_list == null &&
                template_id == null;
    }
}
