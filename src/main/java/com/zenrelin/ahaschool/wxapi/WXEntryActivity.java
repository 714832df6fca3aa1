package com.zenrelin.ahaschool.wxapi;

import com.zenrelin.ahaschool.base.BaseWechatEntryActivity;

/**
 * The WeChat SDK hands auth, share and subscribe results to {package}.wxapi.WXEntryActivity; the
 * handling lives in BaseWechatEntryActivity.
 */
public class WXEntryActivity extends BaseWechatEntryActivity {
}
