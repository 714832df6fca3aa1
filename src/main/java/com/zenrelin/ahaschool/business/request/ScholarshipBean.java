package com.zenrelin.ahaschool.business.request;

import com.zenrelin.ahaschool.net.XApi;

/**
 * Tracking values of one scholarship (distribution) link share. The link itself is built by
 * XApi.formatScholarshipUrl from these fields; the same values go into the share event.
 */
public class ScholarshipBean {

    public String pp;
    public String pd;
    public String utmSource;
    // the share channel, e.g. Constants.UtmMedium.WECHAT or WECHAT_TIMELINE
    public String utmMedium;
    public String utmCampaign;

    public ScholarshipBean(String pp, String utmMedium) {
        this.pp = pp;
        this.utmMedium = utmMedium;
        this.pd = XApi.generatePD();
        this.utmSource = XApi.generateUtmSource();
        this.utmCampaign = XApi.generateUtmCampaign();
    }
}
