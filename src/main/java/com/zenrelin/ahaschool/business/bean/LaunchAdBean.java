package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Splash ad. full_screen 1 shows the image full screen; ad_tag 1 shows the ad mark on the
 * non-full-screen layout.
 */
public class LaunchAdBean extends BusinessBean {

    public String id;
    public String animation_url;
    public String forward_url;
    public Integer full_screen;
    public Integer ad_tag;

    public boolean isShowFullScreenImage() {
        return ObjectUtil.equals(full_screen, 1);
    }

    public boolean isShowAdTag() {
        return ObjectUtil.equals(ad_tag, 1);
    }
}
