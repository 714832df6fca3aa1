/*
 * Names a room by id, number and video group for sharing.
 */
package com.zenrelin.ahaschool.business.request;

public class GetShareUrlRequest extends BusinessRequest {

    public String room_id;
    public String room_no;
    public String video_group_id;
}
