// Stand-in for Huawei Mobile Services (com.huawei.hms), which no registry serves:
// a one-off payment request, filled by the app from the server's signed order.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String applicationID;
    public String merchantId;
    public String amount;
    public String merchantName;
    public String productName;
    public String productDesc;
    public String requestId;
    public int sdkChannel;
    public String url;
    public String urlVer;
    public String serviceCatalog;
    public String sign;
}
