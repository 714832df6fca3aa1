/*
 * Resolves the app's video and API hosts through the HTTP DNS service and reads the device's own
 * first DNS server. preResolveHosts gets the service with the app ID alone and queues both host
 * constants for early lookup. getIPByHost then asks for the service with the app ID plus a second
 * string resource on each call and looks up the given host.
 */
package com.zenrelin.ahaschool.util;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.zenrelin.ahaschool.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HttpDNSUtil {
    public static final String HOST_VIDEO = "video.service.example";
    public static final String HOST_API = "mobileapi.service.example";

    public static void preResolveHosts(Context applicationContext) {
        HttpDnsService httpdns = HttpDns.getService(applicationContext, applicationContext.getString(R.string.aliyun_httpdns_app_id));
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(HOST_VIDEO);
        arrayList.add(HOST_API);
        httpdns.setPreResolveHosts(arrayList);
    }

    public static String getIPByHost(Context context, String hostName) {
        HttpDnsService httpdns = HttpDns.getService(context, context.getString(R.string.aliyun_httpdns_app_id), context.getString(R.string.aliyun_httpdns_app_secret));
        // This uses the non-blocking lookup form, so the call does not wait for resolution to
        // finish.
        return httpdns.getIpByHostAsync(hostName);
    }

    public static String getLocalDNS() {
        String dns = "";
        Process p = null;
        BufferedReader in = null;
        try {
            p = Runtime.getRuntime().exec("getprop net.dns1");
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // Only the first output line of getprop for net.dns1 is read. readLine gives null if
            // the command printed nothing, so the result may be null as well as empty.
            dns = in.readLine();
        } catch (IOException e) {
            // fall back to an empty result
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return dns;
    }
}
