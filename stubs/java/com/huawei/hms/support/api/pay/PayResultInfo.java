// Stand-in for Huawei Mobile Services (com.huawei.hms), which no registry serves:
// the signed outcome of a payment.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {

    private final int returnCode;
    private final String orderID;
    private final String amount;
    private final String requestId;
    private final String time;
    // signature over the other fields, checked with PaySignUtil
    private final String sign;

    public PayResultInfo(int returnCode, String orderID, String amount, String requestId, String time, String sign) {
        this.returnCode = returnCode;
        this.orderID = orderID;
        this.amount = amount;
        this.requestId = requestId;
        this.time = time;
        this.sign = sign;
    }

    // 0 when paid
    public int getReturnCode() {
        return returnCode;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }
}
