package com.zenrelin.ahaschool.business.request;

import java.io.Serializable;

/**
 * What to share to WeChat. An empty url shares the image alone; wechatAppId and wechatMiniPath
 * are set for a mini program share.
 */
public class ShareRequest extends BusinessRequest implements Serializable {

    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String wechatAppId;
    public String wechatMiniPath;

    public ShareRequest(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
