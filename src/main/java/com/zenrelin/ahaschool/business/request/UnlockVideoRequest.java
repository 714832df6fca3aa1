/*
 * Request body naming a room and the video group in it to unlock.
 */
package com.zenrelin.ahaschool.business.request;

public class UnlockVideoRequest extends BusinessRequest {

    public String room_id;
    public String video_group_id;
}
