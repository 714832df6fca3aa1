// Stand-in for Aliyun's HTTPDNS SDK (com.alibaba.sdk.android.httpdns), which no registry serves.
// No HTTPDNS server is reachable from here: the hosts to pre-resolve are kept in memory and no
// lookup ever gets an address.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsService {

    private final List<String> preResolveHosts = new ArrayList<>();

    public synchronized void setPreResolveHosts(ArrayList<String> hosts) {
        preResolveHosts.clear();
        preResolveHosts.addAll(hosts);
    }

    /**
     * Non-blocking: answers only from addresses already resolved, so here always null (no address).
     */
    public String getIpByHostAsync(String host) {
        return null;
    }
}
