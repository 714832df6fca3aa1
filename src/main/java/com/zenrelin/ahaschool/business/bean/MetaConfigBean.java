/*
 * Plain data holder for server-supplied settings: public String fields holding page addresses and
 * domains, with no logic. Any field that is not filled stays null.
 */
package com.zenrelin.ahaschool.business.bean;

public class MetaConfigBean extends BusinessBean {
    public String web_domain;
    public String member_url;
    public String coupon_introduce_url;
    public String support_url;
    public String customer_url;
    public String auto_rewal_url;
    public String user_home_url;
    public String privacy_policy_url;
    public String customer_agreement_url;
    public String memberprivilege_url;
    public String cdkey_url;
    public String study_setting_url;
    public String cookie_domain;
}
