package com.zenrelin.ahaschool.eventbus;

import java.util.Map;

/**
 * Result map returned by the Alipay SDK (keys such as "resultStatus").
 */
public class AliPayResultEvent {
    public Map<String, String> result;

    public AliPayResultEvent(Map<String, String> result) {
        this.result = result;
    }
}
