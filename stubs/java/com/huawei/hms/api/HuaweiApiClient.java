// Stand-in for Huawei Mobile Services (com.huawei.hms), which no registry serves:
// a connection to HMS Core, which this machine does not have.
package com.huawei.hms.api;

public interface HuaweiApiClient {
}
