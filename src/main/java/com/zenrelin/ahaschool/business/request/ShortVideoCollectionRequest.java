/*
 * Request body with a short video id and its collect status, sent as text.
 */
package com.zenrelin.ahaschool.business.request;

public class ShortVideoCollectionRequest extends BusinessRequest {

    public String small_video_id;
    public String collect_status;
}
