/*
 * Request body with a WeChat open id and a scene value, both strings.
 */
package com.zenrelin.ahaschool.business.request;

public class WxSubscribeMsgRequest extends BusinessRequest {

    public String open_id;
    public String scene;
}
