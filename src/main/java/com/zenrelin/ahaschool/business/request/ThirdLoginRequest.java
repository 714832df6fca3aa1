/*
 * Fields filled from the third-party account profile and session; sex and client_type are
 * primitive ints, so when never set they hold 0 rather than null.
 */
package com.zenrelin.ahaschool.business.request;

/**
 * Login through a third-party account (WeChat, Huawei, Eebbk).
 */
public class ThirdLoginRequest extends BusinessRequest {

    public String appid;
    public String openid;
    public String unionid;
    public String headimgurl;
    public String nickname;
    public int sex;
    public String channel;
    public String session_id;
    public String session_name;
    public int client_type;
    public String hash;
}
