package com.zenrelin.ahaschool.business.bean;

/**
 * User info read from WeChat after authorisation. gender is WeChat's sex code as text.
 */
public class WechatUserInfoBean extends BusinessBean {

    public String accessToken;
    public String openId;
    public String unionId;
    public String avatar;
    public String nickname;
    public String gender;
}
