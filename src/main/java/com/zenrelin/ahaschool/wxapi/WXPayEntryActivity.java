package com.zenrelin.ahaschool.wxapi;

import com.zenrelin.ahaschool.base.BaseWechatPayEntryActivity;

/**
 * The WeChat SDK hands pay results to {package}.wxapi.WXPayEntryActivity; the handling lives in
 * BaseWechatPayEntryActivity.
 */
public class WXPayEntryActivity extends BaseWechatPayEntryActivity {
}
