/*
 * Converts the server's category and age lists into one option type for the my-course list,
 * skipping null entries. Options compare by value on id and name, so two options built from the
 * same entry match whatever their selected state.
 */
package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A sort or filter option of the my-course list. selected is the UI state only and takes no part
 * in equality.
 */
public class CoursePropertyBean extends BusinessBean {

    public String id;
    public String name;
    public boolean selected;

    public CoursePropertyBean() {

    }

    public CoursePropertyBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Returns a new list, which is empty when categoryList is null. The constructor takes name
     * before id, and each option keeps them in matching fields.
     */
    public static List<CoursePropertyBean> getCategoryPropertyList(List<CourseCategoryBean> categoryList) {
        List<CoursePropertyBean> propertyList = new ArrayList<>();
        if (categoryList != null) {
            for (CourseCategoryBean item : categoryList) {
                if (item != null) {
                    propertyList.add(new CoursePropertyBean(item.name, item.id));
                }
            }
        }
        return propertyList;
    }

    public static List<CoursePropertyBean> getAgePropertyList(List<AgeCategoryBean> ageList) {
        List<CoursePropertyBean> propertyList = new ArrayList<>();
        if (ageList != null) {
            for (AgeCategoryBean item : ageList) {
                if (item != null) {
                    propertyList.add(new CoursePropertyBean(item.name, item.id));
                }
            }
        }
        return propertyList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CoursePropertyBean)) return false;
        CoursePropertyBean other = (CoursePropertyBean) obj;
        // Leaves selected out, so an option ticked in the UI still equals a freshly built option
        // with the same id and name.
        return ObjectUtil.equals(id, other.id) && ObjectUtil.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return java.util.Arrays.hashCode(new Object[]{id, name});
    }
}
