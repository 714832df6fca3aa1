package com.zenrelin.ahaschool.business.request;

/**
 * Phone login with a verification code; also sent to check whether the phone is bound elsewhere.
 */
public class LoginRequest extends BusinessRequest {

    public String country_code;
    public String mobile;
    public String code;
    public String channel;
    public String session_id;
    public String session_name;
    public int client_type;
}
