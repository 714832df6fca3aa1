package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

/**
 * Purchase state of a course, which picks the buy bar. button_type "1" group buy in progress,
 * "2" bought, "4" normal buy, "5" not on sale, "6" ended, "7" sold out, "8" buy, "9" member
 * study, "10" membership near expiry, "11" membership expired, "12" member exclusive.
 */
public class PurchaseStatusBean extends BusinessBean {

    public String button_type;
    public String custom_button_main_title;
    public String custom_button_subtitle;
    public String custom_button_forward_url;
    public String groupbuy_id;
    public String group_end_time;
    public boolean is_need_confirm_pay;

    public boolean isMemberExclusive() {
        return TextUtils.equals(button_type, "12");
    }
}
