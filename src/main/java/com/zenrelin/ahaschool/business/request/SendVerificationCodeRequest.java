package com.zenrelin.ahaschool.business.request;

public class SendVerificationCodeRequest extends BusinessRequest {

    public String mobile;
    public String type;
    // SMS or voice code, see Constants.VerificationCodeType
    public String channel;
    public String country_code;
}
