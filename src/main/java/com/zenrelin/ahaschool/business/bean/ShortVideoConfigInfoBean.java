package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Short video page setup: banners and category tabs.
 */
public class ShortVideoConfigInfoBean extends BusinessBean {

    public List<ShortVideoBannerBean> banners;
    public List<ShortVideoCategoryBean> short_video_types;
}
