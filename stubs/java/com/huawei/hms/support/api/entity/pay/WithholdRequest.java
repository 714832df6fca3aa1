// Stand-in for Huawei Mobile Services (com.huawei.hms), which no registry serves:
// a request to set up a withholding (automatic renewal) plan, filled by the app from the server's
// signed order.
package com.huawei.hms.support.api.entity.pay;

public class WithholdRequest {
    public String productName;
    public String productDesc;
    public String applicationID;
    public String requestId;
    public String amount;
    public String merchantId;
    public String merchantName;
    public String serviceCatalog;
    public int sdkChannel;
    public String url;
    public String sign;
    public String tradeType;
    public String extReserved;
}
