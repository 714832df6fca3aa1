/*
 * Request body that follows or unfollows one Q&A question by its id.
 */
package com.zenrelin.ahaschool.business.request;

public class QaFollowRequest extends BusinessRequest {

    public String question_id;
    // 1: follow, 2: unfollow
    public int follow_status;
}
