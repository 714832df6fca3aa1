package com.zenrelin.ahaschool.business.bean;

/**
 * Whether the user follows the WeChat official account; subscribe 1 means yes.
 */
public class WechatAttentionBean extends BusinessBean {

    public int subscribe;
}
