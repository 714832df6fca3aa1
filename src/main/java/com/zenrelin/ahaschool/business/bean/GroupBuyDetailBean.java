package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * A group buy. accomplish_status "1" and "2" are in progress, "3" succeeded and "4" failed.
 * groupbuy_type "1" marks a group buy proper. group_min_num is the number of members needed.
 */
public class GroupBuyDetailBean extends BusinessBean {

    public String groupbuy_id;
    public String title;
    public String sku;
    public String utm_campaign;
    public String utm_source;
    public String accomplish_status;
    public String groupbuy_type;
    public String group_end_time;
    public String group_min_num;
    public int left_num;
    public ProductBean product;
    public UserInfoBean post_user;
    public List<UserInfoBean> applyusers;

    public boolean isGroupBuy() {
        return TextUtils.equals(groupbuy_type, "1");
    }
}
