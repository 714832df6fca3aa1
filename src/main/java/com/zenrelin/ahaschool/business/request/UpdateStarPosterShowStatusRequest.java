/*
 * Request body carrying only the course id whose star poster show status changes.
 */
package com.zenrelin.ahaschool.business.request;

public class UpdateStarPosterShowStatusRequest extends BusinessRequest {

    public String course_id;
}
