/*
 * Asks for a course's star poster, identified by course_id.
 */
package com.zenrelin.ahaschool.business.request;

public class GetStarPosterRequest extends BusinessRequest {

    public String course_id;
}
