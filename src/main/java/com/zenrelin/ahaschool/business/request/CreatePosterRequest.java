/*
 * Poster request for a product or group buy. scene is its only int, and pd is copied into
 * CreatePosterBean.
 */
package com.zenrelin.ahaschool.business.request;

public class CreatePosterRequest extends BusinessRequest {

    public String productId;
    public String groupbuyId;
    public String openGroup;
    public String isPoster;
    public String utmSource;
    public String utmCampaign;
    public int scene;
    public String posterId;
    public String pd;
}
