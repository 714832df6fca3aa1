/*
 * Device registration body, all strings: user, device and OS details, app version, channel, app
 * type, and push registration id, type and account.
 */
package com.zenrelin.ahaschool.business.request;

public class UploadDeviceInfoRequest extends BusinessRequest {

    public String user_id;
    public String device;
    public String os;
    public String imei;
    public String version;
    public String channel;
    public String app_type;
    public String push_regid;
    public String push_type;
    public String push_user_account;
}
