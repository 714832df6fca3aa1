// Stand-in for Aliyun's HTTPDNS SDK (com.alibaba.sdk.android.httpdns), which no registry serves.
// One service per account id, as callers fetch it again for every lookup.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {

    private static final Map<String, HttpDnsService> services = new HashMap<>();

    public static HttpDnsService getService(Context context, String accountId) {
        return getService(context, accountId, null);
    }

    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        HttpDnsService service = services.get(accountId);
        if (service == null) {
            service = new HttpDnsService();
            services.put(accountId, service);
        }
        return service;
    }
}
